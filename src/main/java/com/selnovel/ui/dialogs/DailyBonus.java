/*
 * Shows the seven-day login bonus and lets the player claim today's reward. User._od is the
 * current day. It picks the highlighted cell, which cells are dimmed, and the day sent with each
 * claim. Claims go through User.receivedAGBonusDaily from the claim button, the highlighted cell
 * or the close icon. The close icon sets isClose when it claims, so the info dialog's OK button
 * then finishes the screen. Message 247 on the handler also finishes the screen.
 */
package com.selnovel.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.facts.daugia.HorizontialListView;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class DailyBonus extends SActivity {
	Handler handler = new Handler(new Scallback() {
		
		@Override
		public boolean shandleMessage(Message msg) {
			try{
				Log.d("DAILY BONUS", "HANDLE MSG: " + msg.what);
				// Every message that is logged without an exception returns true, even when it is
				// not 247 and nothing else happens.
				if (msg.what == 247){
					finish();
				}
				return true;
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
	});
	@Override
	public Handler getHandler() {
		return handler;
	}


	RelativeLayout root;
	
	TextView text;
	RelativeLayout parent;
	HorizontialListView listView;
	RelativeLayout relative_two;
	Button nhanqua,share;
	ImageView close;

	RelativeLayout relative_one;

	/**
	 * Base text size derived from the screen height. The views add 3 to it and the list cells add
	 * 1.
	 */
	float tsize = pixelsToSp(displaymetrics.heightPixels / 22.0F);
	
	/**
	 * Fills three index-aligned lists, seven entries each: label, icon and coin amount per day.
	 * The last entry stands for day 7 and every later day.
	 */
	public void initData(){
		listDate.add("Ngày 1");
		listDate.add("Ngày 2");
		listDate.add("Ngày 3");
		listDate.add("Ngày 4");
		listDate.add("Ngày 5");
		listDate.add("Ngày 6");
		listDate.add("Ngày 7+");
		
		listIconDate.add(R.drawable.day_1);
		listIconDate.add(R.drawable.day_2);
		listIconDate.add(R.drawable.day_3);
		listIconDate.add(R.drawable.day_4);
		listIconDate.add(R.drawable.day_5);
		listIconDate.add(R.drawable.day_6);
		listIconDate.add(R.drawable.day_7);
		
		listMoney.add(500);
		listMoney.add(600);
		listMoney.add(700);
		listMoney.add(800);
		listMoney.add(1000);
		listMoney.add(1200);
		listMoney.add(2000);
	}
	public void initUI(){
		// Sizes and margins go through the dpy/dpx helpers, so the layout scales with the screen
		// rather than using the XML sizes.
		setViewSizeByDPy(root, 400, 250);
		setViewSizeByDPy(relative_one, 370, 200);
		((RelativeLayout.LayoutParams)relative_one.getLayoutParams()).leftMargin = dpyToPx(15);
		((RelativeLayout.LayoutParams)relative_one.getLayoutParams()).rightMargin = dpyToPx(15);
		((RelativeLayout.LayoutParams)relative_one.getLayoutParams()).topMargin = dpyToPx(15);
		
		((RelativeLayout.LayoutParams)text.getLayoutParams()).topMargin = dpyToPx(3);
		
		setViewSizeByDPy(parent, 330, 125);
		((RelativeLayout.LayoutParams)parent.getLayoutParams()).topMargin = dpyToPx(8);
		
		setViewSizeByDPy(relative_two, 330, 30);
		((RelativeLayout.LayoutParams)relative_two.getLayoutParams()).topMargin = dpyToPx(10);
		
		setViewSizeByDPy(nhanqua, 90, 30);
		setViewSizeByDPy(share, 90, 30);
		((RelativeLayout.LayoutParams)share.getLayoutParams()).rightMargin = dpyToPx(5);
		
		setViewSizeByDPy(close, 30, 30);
		
		setViewTextSize(text, tsize+3);
		setViewTextSize(nhanqua, tsize+3);
		setViewTextSize(share, tsize+3);
		
		((RelativeLayout.LayoutParams)listView.getLayoutParams()).leftMargin = dpyToPx(10);
		setViewHeightByDPy(listView, 100);
	}
	@Override
	public void onBackPressed() {
		// Back is disabled on this screen
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_bonus);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		root = (RelativeLayout) findViewById(R.id.root);
		relative_one = (RelativeLayout) findViewById(R.id.relative_one);
		text = (TextView) findViewById(R.id.text);
		parent = (RelativeLayout) findViewById(R.id.parent);
		listView = (HorizontialListView) findViewById(R.id.listView);
		relative_two = (RelativeLayout) findViewById(R.id.relative_two);
		
		nhanqua = (Button) findViewById(R.id.nhanqua);
		share = (Button) findViewById(R.id.share);
		
		close = (ImageView) findViewById(R.id.close);
		
		initUI();
		initData();
		close.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Closing before the bonus is taken claims it instead. isClose makes the
						// info dialog that follows close the whole screen.
						if (User.isRevicedAG ){
							// DONG CUA SO MA AG DA DUOC CONG
							finish();
						}else{
							// LAY AG
							User.getInstance().receivedAGBonusDaily(User._od);
							isClose = true;
						}
					}
				});
		// The adapter keeps references to these same lists and the current day. The lists are
		// filled by initData just above.
		DailyBonusItemAdapter itemAdapter = new DailyBonusItemAdapter(this, listDate, listIconDate, listMoney, User._od);
		listView.setAdapter(itemAdapter);
		
		listView.setSelection(User._od);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				// Only the highlighted cell (date-1, or 6 for the 7+ cell) claims the bonus, and
				// only under the same conditions as the nhanqua button.
				if( Math.min(User._od - 1, 6) == position && 
						User._pd > 0 && User.isRevicedAG == false){
					User.getInstance().receivedAGBonusDaily(User._od);
				}
				
			}
			
		});
		
		nhanqua.setOnClickListener( new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Claims only when _pd is positive and the bonus has not been received yet, so
				// repeated taps after receiving do nothing.
				if( User._pd > 0 && User.isRevicedAG == false ){
					User.getInstance().receivedAGBonusDaily(User._od);
				}
			}
			
		});
	
	}
	
	ArrayList<String> listDate = new ArrayList<String>();
	ArrayList<Integer> listIconDate = new ArrayList<Integer>();
	ArrayList<Integer> listMoney = new ArrayList<Integer>();
	
	/**
	 * Set only by the close icon's claim path. It turns the info dialog's OK into a full exit.
	 */
	boolean isClose = false;
	@Override
	public SDialog showInfoDialog(String content) {

		// Clears any waiting dialog first, so the result is not left hidden behind it.
		dismissWaitingDialog();
		SDialog dialog = new SDialog(this);
		dialog.setContent(content);
		dialog.setPositiveText(getString(R.string.dialog_ok));
		dialog.invisibleNegativeButton();
		
		dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (isClose){
					finish();
				}
			}
		});
		// Touching outside does not dismiss the dialog, so OK is the only way on and the isClose
		// exit cannot be skipped. Its size comes from the screen height: with 720, it is 648 by
		// 288.
		dialog.setCanceledOnTouchOutside(false);
		dialog.showExplicit( (int) (getDisplayMetrics().heightPixels * 0.9f),
				(int) (getDisplayMetrics().heightPixels * 0.4f));
		return dialog;
	}
	public class DailyBonusItemAdapter extends BaseAdapter{
		
		ArrayList<String> listDate = new ArrayList<String>();
		ArrayList<Integer> listIconDate = new ArrayList<Integer>();
		ArrayList<Integer> listMoney = new ArrayList<Integer>();
		LayoutInflater inflater;
		int date;
		
		Context ctx;
		public DailyBonusItemAdapter(Context ctx, ArrayList<String> listDate, ArrayList<Integer> listIconDate, ArrayList<Integer> listMoney, int totalday) {
			this.listDate = listDate;
			this.listIconDate = listIconDate;
			this.listMoney = listMoney;
			this.date = totalday;
			this.ctx = ctx;
			inflater = (LayoutInflater) this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return listMoney.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View cv, ViewGroup arg2) {
			
			// Inflates a new cell on every call and ignores the recycled view. This is acceptable
			// for seven items.
			LayoutInflater inflater = LayoutInflater.from(arg2.getContext());
			cv = inflater.inflate(R.layout.daily_bonus_item, null);
			
			RelativeLayout page1 = (RelativeLayout) cv.findViewById(R.id.page1);
			TextView text_date = (TextView) cv.findViewById(R.id.text_date);
			ImageView imgView = (ImageView) cv.findViewById(R.id.imgView);
			RelativeLayout bottom = (RelativeLayout) cv.findViewById(R.id.bottom);
			TextView text_bill = (TextView) cv.findViewById(R.id.text_bill);
			
			setViewWidthByDPx(page1, 90);
			setViewHeightByDPx(page1, 90);
			
			setViewHeightByDPy(text_date, 20);
			setViewSizeByDPx(imgView, 60, 40);
			setViewHeightByDPy(bottom, 20);
			
			setViewTextSize(text_date, tsize+1);
			setViewTextSize(text_bill, tsize+1);
			
			// From day 8 on (date-1 >= 7), only cell 6 is highlighted and no cell is dimmed. Below
			// that, cell date-1 is highlighted and earlier cells get 0.75 alpha. Example: date 4
			// highlights cell 3 and dims cells 0 to 2.
			if (date-1 >= 7){
				if ( 6 == position){
					page1.setBackgroundResource(R.drawable.bg_daily_bonus_today);
				}
			}else{
				if (date-1 == position){
					page1.setBackgroundResource(R.drawable.bg_daily_bonus_today);
				}
				if ((date-1) > position){
					ViewHelper.setAlpha(page1, 0.75f);
				}
			}
		
			text_date.setText(listDate.get(position));
			imgView.setImageResource(listIconDate.get(position));
			text_bill.setText( UtilGame.formatAG( listMoney.get( position) ) );
			return cv;
		}
		
	}
}
