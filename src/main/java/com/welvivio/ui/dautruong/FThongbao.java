/*
 * Loads a JSON array of news entries from LQ.getLinkThongbao(), turns each entry into a title,
 * link and display time, and lists them in a ListView. Tapping a row hides the list and loads that
 * row's link in an embedded WebView, and the back button brings the list back. The list and the
 * web panel are switched by visibility, so one hides as the other shows. Links to the Play Store
 * host go to an Intent instead of the WebView, which tries the market: scheme first.
 */
package com.welvivio.ui.dautruong;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FThongbao extends SFragment {    
    LinearLayout rootView;
    ListView listView;
    View webpanel;
    ImageButton back;
    public WebView myWebView;
    /**
     * Holds the last entries that parsed in full, and update() replaces the whole array. It stays
     * null until the first good response, and until then updateListView() draws nothing.
     */
    NewsItem[] news;
    /**
     * Parses each entry's incoming "time" text. sdf1 then renders it for display as hours:minutes
     * followed by day/month/year, on a 24-hour clock.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US);
    final SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.US);
    
    private void showWeb(String url){
        listView.setVisibility(View.GONE);
        webpanel.setVisibility(View.VISIBLE);
        if (!url.contains("http")){
            url = "http://" + url;
        }
        myWebView.loadUrl(url);
    }
    
    private void test(){
        news = new NewsItem[4];
        news[0] = new NewsItem("vnexpress", "http://vnexpress.net", "date");
        news[1] = new NewsItem("vnexpress", "http://vnexpress.net", "date");
        news[2] = new NewsItem("vnexpress", "http://vnexpress.net", "date");
        news[3] = new NewsItem("vnexpress", "http://vnexpress.net", "date");
        updateListView();
    }
    
    /**
     * The request runs asynchronously, and its callbacks can arrive after the fragment has left
     * its activity. That is why each callback returns early when getActivity() is null.
     */
    private void update(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(LQ.getLinkThongbao(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (getActivity() == null) {
                    return;
                }
                String response = new String(responseBody);
                JSONArray items;
                try {
                    items = new JSONArray(response);
                    // Entries are built into a local array and assigned to news only after every
                    // item has parsed. A JSONException partway through therefore leaves the list
                    // that was already shown in place.
                    NewsItem[] parsed = new NewsItem[items.length()];
                    for (int i = 0; i < items.length(); i++) {
                        final JSONObject item = items.getJSONObject(i);
                        String title = item.getString("title");
                        // getString throws JSONException when a key is absent. An entry missing
                        // title, link or time therefore fails the whole response, not just that
                        // entry.
                        String link = item.getString("link");
                        
                        Calendar time = Calendar.getInstance();
                        try {
                            Date d = sdf.parse(item.getString("time"));
                            time.setTime(d);
                        } catch (ParseException e) {
                            // keep the current time when the date cannot be parsed
                        }
                        
                        String _h = sdf1.format(time.getTime());
                        parsed[i] = new NewsItem(title, link, _h);
                    }
                    news = parsed;
                    updateListView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((SActivity) getActivity()).showShortToast("tải dữ liệu thất bại.");
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                ((SActivity) getActivity()).showShortToast("tải dữ liệu thất bại.");
            }
        });
    }
    
    /**
     * Does nothing for a null or empty array, so an empty response keeps whatever adapter was set
     * before. Otherwise it builds a new adapter over the current array and sets the click listener
     * again each time.
     */
    private void updateListView() {
        if (news == null || news.length < 1) {
            return;
        }
        
        NewsAdapter userAda = new NewsAdapter(getActivity(), news);
        listView.setAdapter(userAda); 
        
        listView.invalidate();
        listView.refreshDrawableState();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Reads the item from the tapped adapter, so position always indexes the array the
                // current adapter was built from.
                showWeb(((NewsItem) parent.getItemAtPosition(position)).link);
            }
        });
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {       
        super.onCreateView(inflater, container, savedInstanceState);
        // The views are looked up here, before update() is called below, because the callback that
        // update() starts uses listView.
        rootView = (LinearLayout)inflater.inflate(R.layout.f_thongbao, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        ((LinearLayout.LayoutParams)listView.getLayoutParams()).leftMargin = SActivity.dpyToPx(6);
        ((LinearLayout.LayoutParams)listView.getLayoutParams()).rightMargin = SActivity.dpyToPx(6);
        
        back = (ImageButton) rootView.findViewById(R.id.back);
        ((LinearLayout.LayoutParams)back.getLayoutParams()).leftMargin = SActivity.dpyToPx(10);
        ((LinearLayout.LayoutParams)back.getLayoutParams()).rightMargin = SActivity.dpyToPx(10);
        SActivity.setViewWidthByDPy(back, 30);
        // Returns from the web panel to the list. The WebView keeps the loaded page until the next
        // showWeb() call.
        back.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View arg0) {                
                listView.setVisibility(View.VISIBLE);
                webpanel.setVisibility(View.GONE);
            }
        });
        
        webpanel = rootView.findViewById(R.id.webpanel);
        myWebView = (WebView)rootView.findViewById(R.id.web);
        ((LinearLayout.LayoutParams)myWebView.getLayoutParams()).rightMargin = SActivity.dpyToPx(15);
        myWebView.setBackgroundColor(0);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) 
            {
            }
        });

        // setWebViewClient keeps only the last client given to it, so this one handles errors and
        // link overrides, not the plain client set above.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(getActivity(), "Có lỗi khi truy cập internet! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                boolean result = false;
                Uri uri = Uri.parse(url);
                // Play Store links open in the store app when possible
                if (uri.getHost() != null && uri.getHost().contains("play.google.com")) {
                    // Only the exact https details prefix is rewritten to the market: scheme, and
                    // the id parameter after it is kept. Other Play Store URLs reach the Intent
                    // unchanged.
                    String marketUrl = url.replace("https://play.google.com/store/apps/details?id=","market://details?id=");

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    result = true;
                }
                return result;
            }
        });
        listView.setVisibility(View.VISIBLE);
        webpanel.setVisibility(View.GONE);
        
        update();
            
        setFonts(rootView);
        return rootView;        
    }
    
    /**
     * date holds the already formatted display string, not a date that can be parsed.
     */
    class NewsItem{
        public NewsItem(String title, String link, String date) {
            super();
            this.title = title;
            this.link = link;
            this.date = date;
        }
        String title, link, date;
    } 
    
    /**
     * Shows each NewsItem as a row of fixed height, 66 scaled by SActivity.dpyToPx. The adapter
     * holds the array it was given, so new data needs a new adapter.
     */
    class NewsAdapter extends BaseAdapter{
        NewsItem[] items;
        Context ctx;
        LayoutInflater inflater;
        AbsListView.LayoutParams lparams; 
        public NewsAdapter(Context c, NewsItem[] data) {
            super();            
            this.items = data;
            this.ctx = c;
            inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            lparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SActivity.dpyToPx(66));
        }
        
        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            // A new row is inflated on every call and convertView is ignored, so no row state
            // carries over between positions.
            View ret = new View(ctx);
            ret = inflater.inflate(R.layout.news_item, null);
            ret.setLayoutParams(lparams);
            
            ret.findViewById(R.id.bound).setPadding(SActivity.dpyToPx(16), SActivity.dpyToPx(4), SActivity.dpyToPx(16), SActivity.dpyToPx(4));
            
            NewsItem item = items[position];
            TextView tv_title = (TextView) ret.findViewById(R.id.title);
            tv_title.setText(item.title);
            tv_title.setTextSize(SActivity.TEXTSIZE);
            
            TextView tv_time = (TextView) ret.findViewById(R.id.time);
            tv_time.setText(item.date);
            tv_time.setTextSize(SActivity.TEXTSIZE);
            
            return ret;
        }
    }
}
