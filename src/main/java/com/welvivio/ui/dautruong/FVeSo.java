/*
 * Fetches a JSON array from LQ.getLinkVeso(), in which each element has a name "N" and a timestamp
 * "T". It groups the names by the local calendar day of each timestamp. getItem() finds or creates
 * the group for a day, so listItem holds one Item per distinct day, in order of first appearance.
 * ItemAdapter then shows one row per day, with that day's names joined by commas.
 */
package com.welvivio.ui.dautruong;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FVeSo extends SFragment {    
    LinearLayout rootView;
    ListView listView;
    
    final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    /**
     * The ItemAdapter built in updateListView() shares this list by reference. It is rebuilt from
     * empty on each successful response.
     */
    List<Item> listItem = new ArrayList<Item>();
    
    /**
     * Does a linear find-or-create keyed on the formatted day string. A new Item is appended only
     * right before a name is added to it, so no Item in the list has an empty listVeSo. A name
     * repeated on the same day is added twice.
     */
    private Item getItem(String date){
        for(Item item : listItem){
            if(item.date.equalsIgnoreCase(date)){
                return item;
            }
        }
        Item item = new Item(date);
        listItem.add(item);
        return item;
    }
    
    private void update(){
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(LQ.getLinkVeso(), new AsyncHttpResponseHandler() {
            
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);              
                JSONArray jsonArray;
                try {
                    listItem.clear();
                    jsonArray = new JSONArray(response);
                    JSONObject jsonObj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.getJSONObject(i);
                        String name = jsonObj.getString("N");
                        String T = jsonObj.getString("T");
                        // the milliseconds sit between '(' and '+'
                        long milisecond = Long.valueOf( T.substring( T.indexOf('(') +1 , T.indexOf('+'))).longValue();
                        Calendar time = Calendar.getInstance();
                        time.setTimeInMillis(milisecond);
                        // Timestamps on the same local day produce the same dd/MM/yyyy key, so
                        // they land in one Item.
                        String date = sdf.format(time.getTime());
                        getItem(date).listVeSo.add(name);                        
                    }
                    
                    updateListView();
                } catch (JSONException e) {
                    // A malformed body, or an element missing "N" or "T", stops parsing here
                    // without calling updateListView().
                    e.printStackTrace();
                }                
            }
            
            // Failures are ignored, and the list keeps what it currently shows.
            @Override
            public void onFailure(int arg0, Header[] headers, byte[] responseBody, Throwable arg3) {
            }
        });
    }
    
    private void updateListView() {
        // Also returns early when the fragment has no activity. The network callback can arrive
        // after the fragment is detached, and the adapter needs a Context.
        if (listItem == null || listItem.size() < 1 || getActivity() == null) {
            return;
        }
        
        ItemAdapter userAda = new ItemAdapter(getActivity(), listItem);
        listView.setAdapter(userAda);        
        
        listView.invalidate();
        listView.refreshDrawableState();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {  
        
        super.onCreateView(inflater, container, savedInstanceState);   
        rootView = (LinearLayout)inflater.inflate(R.layout.f_veso, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        ((LinearLayout.LayoutParams)listView.getLayoutParams()).leftMargin = SActivity.dpyToPx(6);
        ((LinearLayout.LayoutParams)listView.getLayoutParams()).rightMargin = SActivity.dpyToPx(6);
        
        SActivity.setAllChildrenTextSize(rootView, SActivity.TEXTSIZE + 2);
        
        update();
        
        setFonts(rootView);
        return rootView;        
    }
    
    class Item{
        String date;
        List<String> listVeSo;
        public Item(String date) {
            super();
            this.date = date;
            listVeSo = new ArrayList<String>();
        }
    }    
    
    /**
     * Rows use WRAP_CONTENT height because one day's names vary in count and length.
     */
    class ItemAdapter extends BaseAdapter{
        List<Item> items;
        Context ctx;
        LayoutInflater inflater;
        AbsListView.LayoutParams lparams; 
        public ItemAdapter(Context c, List<Item> list) {
            super();            
            this.items = list;
            this.ctx = c;
            inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            lparams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            View ret = new View(ctx);
            ret = inflater.inflate(R.layout.veso_item, null);
            ret.setLayoutParams(lparams);
            
            ret.setPadding(SActivity.dpyToPx(16), SActivity.dpyToPx(4), SActivity.dpyToPx(16), SActivity.dpyToPx(4));
            
            Item item = items.get(position);
            TextView title = (TextView) ret.findViewById(R.id.date);
            title.setText(item.date);
            title.setTextSize(SActivity.TEXTSIZE + 2);
            
            TextView value = (TextView) ret.findViewById(R.id.value);
            // Joins the names with ", " and then deletes the one character at length-2, which is
            // the last comma. For names 12 and 34 the builder holds "12, 34, " and becomes "12, 34
            // ". The builder is never empty here because every Item holds at least one name.
            StringBuilder sb = new StringBuilder();
            for(String str : item.listVeSo){
                sb.append(str + ", ");
            }
            sb.delete(sb.length() - 2, sb.length() - 1);
            value.setText(sb.toString());
            value.setPadding(SActivity.dpyToPx(18), SActivity.dpyToPx(5), SActivity.dpyToPx(18), SActivity.dpyToPx(5));
            value.setTextSize(SActivity.TEXTSIZE);
            
            return ret;
        }
    }    
}
