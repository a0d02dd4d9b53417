/*
 * Shows a list of top lottery winners. On creation the fragment starts TopCaoThu, which downloads
 * a JSON array from a server chosen by LQ.gameApp and fills three parallel lists of names, amounts
 * and times. On the UI thread the task then wraps those lists in MyAdapterX75 and attaches it to
 * the list view. onCreateView inflates the layout, reattaches any adapter already built and
 * restyles texts for each game variant.
 */
package com.selnovel.facts.xoso;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XoSoGioiThieu extends SFragment{

    View view;
    ListView xoso_caothu;
    /**
     * Set in onAttach from the host activity; the adapter uses it to obtain its LayoutInflater.
     */
    Context mContext;
    MyAdapterX75 myAdapterX75;

    /**
     * Parallel lists: index i of each describes the same winner. Each loop pass reads all three
     * values before adding any, so a bad entry stops the loop without leaving the lists at
     * different lengths.
     */
    ArrayList<String> listName = new ArrayList<String>();
    ArrayList<Integer> listAg = new ArrayList<Integer>();
    ArrayList<String> listDate = new ArrayList<String>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Started once per fragment creation, before any view exists; the result is attached in
		// onPostExecute.
		new TopCaoThu().execute();
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	
    	view = inflater.inflate(R.layout.xoso_gioithieu, container, false);
    	
    	xoso_caothu = (ListView)view.findViewById(R.id.xoso_caothu);
    	// When the view is recreated after the data has arrived, the existing adapter is
    	// reattached instead of fetching again.
    	if(myAdapterX75 != null){
    		xoso_caothu.setAdapter(myAdapterX75);
    	}
    	
    	// Per-variant styling: langquat keeps the layout as is, dautruong recolours tv1 to tv3 and
    	// hides tv1, the c3 variants swap in a different note text, and fun52 turns every view
    	// tagged "textview" white.
    	if(LQ.gameApp == LQ.Game.langquat){
    		
    	}else if(LQ.gameApp == LQ.Game.dautruong){
    		((TextView)view.findViewById(R.id.tv1)).setTextColor(Color.parseColor("#5e0e08"));
    		((TextView)view.findViewById(R.id.tv1)).setVisibility(View.GONE);
        	((TextView)view.findViewById(R.id.tv2)).setTextColor(Color.parseColor("#5e0e08"));
        	((TextView)view.findViewById(R.id.tv3)).setTextColor(Color.parseColor("#5e0e08"));
    	}else if(LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
    		((TextView)view.findViewById(R.id.tv1)).setText(R.string.c3_xoso_note1);
    	}else if(LQ.gameApp == LQ.Game.fun52){
        	for (View v : SActivity.getViewsByTag((ViewGroup)view, "textview")) 
        	{
				((TextView)v).setTextColor(Color.WHITE);
			}

    	}
    	
        ((TextView)view.findViewById(R.id.txt)).setText(getString(R.string.c3_bongda_txt_time).toLowerCase());
        
    	return view;
    }

    public class TopCaoThu extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
		    	JSONArray jsonArray;
		    	JSONParser jParser = new JSONParser();
		    	// Any game not matched by the first three branches uses the last server.
		    	if(LQ.gameApp == LQ.Game.langquat){
		    		jsonArray = jParser.getJSONArrayFromUrl("http://services.lottery-a.example/ServiceGame/XosoHistoryWin.aspx");
		    	}else if(LQ.gameApp == LQ.Game.dautruong){
		    		jsonArray = jParser.getJSONArrayFromUrl("http://services.lottery-b.example/ServiceGame/XosoHistoryWin.aspx");
		    	}else if( LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao){
		    		jsonArray = jParser.getJSONArrayFromUrl("http://services.lottery-c.example/XosoHistoryWin.aspx");
		    	}else{
		    		jsonArray = jParser.getJSONArrayFromUrl("http://services.lottery-d.example/XosoHistoryWin.aspx");
		    	}
		    	
		    	// Each element needs keys N, AG as an int, and T. A missing key, network error or
		    	// parse failure ends the loop in the empty catch, and entries already added are
		    	// kept.
		    	for (int i = 0; i < jsonArray.length(); i++) {
		    		JSONObject jsonObject = jsonArray.getJSONObject(i);
		    		String name = jsonObject.getString("N");
		    		int ag = jsonObject.getInt("AG");
		    		String date = jsonObject.getString("T");
		    		listName.add(name);
		    		listAg.add(ag);
		    		listDate.add(date);
				}
			}catch (Exception e) {
			}
			return null;
		}
    	
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// With no entries the list view gets no adapter, so nothing is shown.
			if(listName.size() != 0 && listAg.size() != 0 && listDate.size() != 0){
				myAdapterX75 = new MyAdapterX75(mContext, listName, listAg, listDate);
				xoso_caothu.setAdapter(myAdapterX75);
			}
		}
    	
    }
    /**
     * Holds the fragment's own list objects, not copies. The row count follows listName, and
     * getItem and getItemId return null and 0, so row data comes only from the lists.
     */
    public class MyAdapterX75 extends BaseAdapter{

    	ViewHolder holder;

    	private Context context;
    	private ArrayList<String>listName=new ArrayList<String>();
    	private ArrayList<Integer>listAg=new ArrayList<Integer>();
    	private ArrayList<String>listDate=new ArrayList<String>();

        final LayoutInflater inflater;

        public MyAdapterX75(Context context,ArrayList<String>listName,ArrayList<Integer>listAg,ArrayList<String>listDate) {
        	this.context=context;
        	this.listName=listName;
        	this.listAg=listAg;
        	this.listDate=listDate;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return listName.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled. A new row inflates xoso_listcaothu and stores its three TextViews in
         * a ViewHolder tag, and a reused row reads the holder back. The amount is then formatted
         * with UtilGame.formatAG.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            if (convertView == null) {
                vi = inflater.inflate(R.layout.xoso_listcaothu, null);

                holder = new ViewHolder();
                holder.name = (TextView) vi.findViewById(R.id.name);
                holder.soAg = (TextView) vi.findViewById(R.id.ag);
                holder.date = (TextView) vi.findViewById(R.id.date);

                vi.setTag(holder);
            } else {
                holder = (ViewHolder) vi.getTag();
            }

            holder.name.setText(listName.get(position));
            holder.soAg.setText(UtilGame.formatAG(listAg.get(position)));
            holder.date.setText(listDate.get(position));

            return vi;
        }

        public class ViewHolder {
            TextView name;
            TextView soAg;
            TextView date;
        }

    }
}
