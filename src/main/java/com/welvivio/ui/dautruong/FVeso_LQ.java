/*
 * Shows two lists. list_nhan holds a per-user history, requested on creation from
 * LQ.getHistoryVeSo() with the user id filled in. list_top15 holds a numbered ranking filled by
 * update(link). Each response is a JSON array read into parallel lists that share an index: one
 * for "N", one for "AG", and one for an id or a 1-based rank. These lists are handed to an
 * adapter. Row colours and the history row button depend on LQ.gameApp. Network and parse failures
 * are dropped silently, and the list stays as it was.
 */
package com.welvivio.ui.dautruong;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FVeso_LQ extends SFragment {
    LinearLayout rootView, layout_bar;
    ListView list_nhan, list_top15;
    TextView txt1, txt2, txt3, txt4;
    /**
     * These are parallel lists for the ranking, where entry i of each list describes the same row.
     * They are created in onCreateView, so update() must not run before it, because its callback
     * clears them first.
     */
    ArrayList<Integer> list_ag,list_stt;
    ArrayList<String> list_name;

    /**
     * Uses its own local lists, which hide the fields of the same names, so history data never
     * shares storage with the ranking lists. Each call gets fresh lists that only its own callback
     * and adapter see.
     */
    public void getHistory(String link) {
        AsyncHttpClient client = new AsyncHttpClient();
        final ArrayList<Integer> list_id = new ArrayList<Integer>();
        final ArrayList<Integer> list_ag = new ArrayList<Integer>();
        final ArrayList<String> list_name = new ArrayList<String>();

        client.get(link, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                JSONArray result;
                list_id.clear();
                list_name.clear();
                list_ag.clear();
                // The catch takes any Exception. That covers malformed JSON, a missing "Id", "N"
                // or "AG" key, and a null Context when the fragment has no activity, because the
                // adapter constructor calls getSystemService on the context. In each case
                // list_nhan keeps its previous adapter.
                try {
                    result = new JSONArray(response);
                    for (int i = 0; i < result.length(); i++) {
                        final JSONObject item = result.getJSONObject(i);
                        int id = item.getInt("Id");
                        String mang = item.getString("N");
                        int mstt = item.getInt("AG");
                        list_id.add(id);
                        list_name.add(mang);
                        list_ag.add(mstt);
                    }
                    list_nhan.setAdapter(new MyAdapterHistory(getActivity(), list_id, list_name, list_ag));
                } catch (Exception e) {
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
    
    /**
     * Called from onCreateView after the views are found, because it adjusts the top margins of
     * layout_bar, txt1 and txt2.
     */
    public void initUI(){
        SActivity.setMarginTopByRelativeByDpy(layout_bar, 2);
        SActivity.setMarginTopByRelativeByDpy(txt1, 2);
        SActivity.setMarginTopByRelativeByDpy(txt2, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (LinearLayout) inflater.inflate(R.layout.f_veso_lq, container, false);

        list_nhan = (ListView) rootView.findViewById(R.id.list_nhan);
        list_top15 = (ListView) rootView.findViewById(R.id.list_top15);
        txt1 = (TextView) rootView.findViewById(R.id.txt1);
        txt2 = (TextView) rootView.findViewById(R.id.txt2);
        txt3 = (TextView) rootView.findViewById(R.id.txt3);
        txt4 = (TextView) rootView.findViewById(R.id.txt4);
        
        layout_bar = (LinearLayout) rootView.findViewById(R.id.layout_bar);

        String veso_tichluy = getString(R.string.c3_veso_tichluy);
        // Every "AG" in the resource text is replaced with the value of LQ.getCoin().
        txt4.setText(veso_tichluy.replace("AG", LQ.getCoin()));
        
        SActivity.setAllChildrenTextSize(rootView, SActivity.TEXTSIZE);
        
        list_stt = new ArrayList<Integer>();
        list_name = new ArrayList<String>();
        list_ag = new ArrayList<Integer>();
        initUI();
        // The "%uid%" placeholder in the template becomes the user id. For example, a template
        // ending in %uid% with id 42 ends in 42. The "" + turns the id into a String.
        getHistory(LQ.getHistoryVeSo().replace("%uid%", "" + User.getInstance().get_userid()));
        setFonts(rootView);
        return rootView;
    }

    /**
     * Clears the field lists before parsing. MyAdapter keeps references to these same lists, so
     * its rows follow their contents.
     */
    public void update(String link) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(link, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                JSONArray result;
                list_stt.clear();
                list_name.clear();
                list_ag.clear();
                try {
                    result = new JSONArray(response);
                    for (int i = 0; i < result.length(); i++) {
                        final JSONObject item = result.getJSONObject(i);
                        String mang = item.getString("N");
                        int mstt = item.getInt("AG");

                        // The rank comes from the order of the response, not from a field, so the
                        // third element gets 3.
                        list_stt.add(i+1);
                        list_name.add(mang);
                        list_ag.add(mstt);

                    }
                    
                    list_top15.setAdapter(new MyAdapter(getActivity(), list_stt, list_name, list_ag));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * Renders ranking rows from three parallel lists. getCount uses list_name, so the other two
     * lists must be at least as long, and update() keeps this by adding to all three together.
     * getItem and getItemId return no per-row data.
     */
    public class MyAdapter extends BaseAdapter {
        ArrayList<String> list_name;
        ArrayList<Integer> list_ag;
        ArrayList<Integer> list_stt;
        Context context;
        /**
         * Reassigned on every getView call, so it refers only to the row being bound during that
         * call.
         */
        ViewHolder holder;
        final LayoutInflater inflater;

        public class ViewHolder {
            TextView name, gold, stt;
        }

        public MyAdapter(Context mcontext, ArrayList<Integer> rstt, ArrayList<String> rname, ArrayList<Integer> rag) {
            super();
            this.context = mcontext;
            this.list_ag = rag;
            this.list_name = rname;
            this.list_stt = rstt;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list_name.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows. A new row is inflated, with its ViewHolder stored as the tag, only
            // when convertView is null. Otherwise the tagged holder is reused, which is why every
            // field is set again below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.f_veso_lq_item, null);

                holder = new ViewHolder();
                holder.stt = (TextView) convertView.findViewById(R.id.stt);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.gold = (TextView) convertView.findViewById(R.id.gold);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.stt.setText(""+String.valueOf(list_stt.get(position)));
            holder.name.setText(list_name.get(position));
            holder.gold.setText(UtilGame.formatAG(list_ag.get(position)));

            // Both branches set all three colours, so a recycled row never keeps a colour from
            // another position.
            if (LQ.gameApp == LQ.Game.dautruong) {
                holder.stt.setTextColor(0xFF5E0E08);
                holder.name.setTextColor(0xFF5E0E08);
                holder.gold.setTextColor(0xFF5E0E08);
            } else {
                holder.stt.setTextColor(0xFFFFFFFF);
                holder.name.setTextColor(0xFFFFFFFF);
                holder.gold.setTextColor(0xFFFFFFFF);
            }
            return convertView;
        }

    }

    /**
     * Renders history rows with the name as the number text, the formatted AG amount, and a button
     * styled according to LQ.gameApp.
     */
    public class MyAdapterHistory extends BaseAdapter {
        ArrayList<Integer> list_id;
        ArrayList<String> list_name;
        ArrayList<Integer> list_ag;
        Context context;
        ViewHolder holder;
        final LayoutInflater inflater;

        public class ViewHolder {
            TextView txt_number, txt_gold;
            Button bt_doi;
        }

        public MyAdapterHistory(Context mcontext, ArrayList<Integer> rid, ArrayList<String> rname, ArrayList<Integer> rag) {
            super();
            this.context = mcontext;
            this.list_ag = rag;
            this.list_name = rname;
            this.list_id = rid;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list_name.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.f_veso_history_item, null);

                holder = new ViewHolder();
                holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
                holder.txt_gold = (TextView) convertView.findViewById(R.id.txt_gold);
                holder.bt_doi = (Button) convertView.findViewById(R.id.bt_doi);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txt_number.setText(list_name.get(position));
            holder.txt_gold.setText(UtilGame.formatAG(list_ag.get(position)));

            // There are three cases. dautruong gets 0xFF5E0E08 text and a styled button that is
            // still made invisible. c3, c3kh and c3lao hide the button and leave the text colours
            // as the layout or a recycled row set them. Any other game shows the button with white
            // text.
            if (LQ.gameApp == LQ.Game.dautruong) {
                holder.bt_doi.setBackgroundResource(R.drawable.dnhap_dautruong);
                holder.bt_doi.setTypeface(SActivity.typeface1);
                holder.bt_doi.setTextSize(SActivity.TEXTSIZE + 3);
                holder.txt_number.setTextColor(0xFF5E0E08);
                holder.txt_gold.setTextColor(0xFF5E0E08);
                holder.bt_doi.setVisibility(View.INVISIBLE);
            } else{
                if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao ){
                    holder.bt_doi.setVisibility(View.INVISIBLE);
                }else{
                    holder.bt_doi.setBackgroundResource(R.drawable.dnhap_3c);
                    holder.txt_number.setTextColor(0xFFFFFFFF);
                    holder.txt_gold.setTextColor(0xFFFFFFFF);
                    holder.bt_doi.setTextSize(SActivity.TEXTSIZE);
                    holder.bt_doi.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

    }
}
