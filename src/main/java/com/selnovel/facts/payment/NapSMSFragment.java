/*
 * Builds a payment screen of SMS buttons in three containers, one for each charge list held
 * statically on User. onCreateView derives a text size from the screen height, sizes the content
 * area and logo views, and calls toview2, which hands each container and its SMSItem list to
 * loadGridView. loadGridView inflates one two-button row per pair of items, labels each button
 * with amount and coins, and wires it to open an SMS composer with the item's address and a body
 * carrying the user name. tsize must be set before toview2 runs, because loadGridView reads it for
 * every label.
 */
package com.selnovel.facts.payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.SMSItem;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.List;

public class NapSMSFragment extends SFragment {

	/**
	 * Label text size in sp, set in onCreateView and applied by loadGridView to every amount and
	 * coin label.
	 */
	float tsize;
	LinearLayout rootView;
	
	/**
	 * Rows are rebuilt only when the container holds fewer children than twice the item count;
	 * children are rows, so with 5 items a first call builds 3 rows and a later call sees 3 < 10
	 * and rebuilds, while an empty list does nothing because 0 < 0 is false.
	 */
	private void loadGridView(LinearLayout list,List<SMSItem> items){
		LayoutInflater inf=getActivity().getLayoutInflater();
		
		if (list.getChildCount()<items.size()*2){
			list.removeAllViews();
			// each inflated row holds two SMS buttons
			for (int i=0;i<(items.size()+1)/2;i++){
				// The row count (items.size()+1)/2 rounds up, so 5 items give 3 rows and the last
				// row has only a left item.
				LinearLayout root = (LinearLayout) inf.inflate(R.layout.sms_item, null);
				
				LinearLayout btn1 = (LinearLayout) root.findViewById(R.id.btn1);
				
				LayoutParams params1 = (LayoutParams) btn1.getLayoutParams();

				// Each button is 63% of a quarter of the screen width, with height three quarters
				// of that: on a 1080-pixel-wide screen 0.63*1080/4 = 170.1, cast to 170, and
				// 170*0.75 = 127.5, cast to 127.
				params1.width=(int) (0.63f*SActivity.displaymetrics.widthPixels/4f);
				params1.height=(int) (params1.width*0.75f);
				System.out.println("ITEM WIDTH: "+params1.width);
				if (SActivity.isMiniDev){
					btn1.setPadding(SActivity.dpyToPx(4), SActivity.dpyToPx(4), SActivity.dpyToPx(4), SActivity.dpyToPx(4));
				}
				btn1.setLayoutParams(params1);
				
				final TextView tv_vnd_1 = (TextView) btn1.findViewById(R.id.tv_vnd);
				final TextView tv_b_1 = (TextView) btn1.findViewById(R.id.tv_b);
				
				tv_vnd_1.setTextSize(tsize);
				tv_b_1.setTextSize(tsize);

				LinearLayout btn2 = (LinearLayout) root.findViewById(R.id.btn2);

				LayoutParams params2 = (LayoutParams) btn2.getLayoutParams();
				if (SActivity.isMiniDev){
					btn2.setPadding(SActivity.dpyToPx(4), SActivity.dpyToPx(4), SActivity.dpyToPx(4), SActivity.dpyToPx(4));
				}
				params2.width=(int) (0.63f*SActivity.displaymetrics.widthPixels/4f);
				params2.height=(int) (params2.width*0.75f);
				btn2.setLayoutParams(params2);
				
				final TextView tv_vnd_2 = (TextView) btn2.findViewById(R.id.tv_vnd_2);
				final TextView tv_b_2 = (TextView) btn2.findViewById(R.id.tv_b_2);
				
				tv_vnd_2.setTextSize(tsize);
				tv_b_2.setTextSize(tsize);
				
				if (i*2<items.size()){
				final SMSItem smsItem=items.get(i*2);
					// Amounts go through UtilGame.formatAG; the coin label takes its suffix from
					// LQ.getCoin() with no space before it.
					tv_vnd_1.setText(UtilGame.formatAG(smsItem.vnd)+" VNĐ");
					tv_b_1.setText(UtilGame.formatAG(smsItem.bcoin)+LQ.getCoin());
					
					btn1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						    Intent intent = new Intent(Intent.ACTION_VIEW);
						    intent.putExtra("address",smsItem.address);
						    // "%user%" in the body is replaced by the user name, otherwise the name is appended
						    intent.putExtra("sms_body",smsItem.body.contains("%user%")?smsItem.body.replace("%user%",User.getInstance().getUserName()):(smsItem.body+User.getInstance().getUserName()));
						    // ACTION_VIEW with this MIME type plus the address and sms_body extras
						    // asks the system for an SMS composer prefilled with the number and
						    // text.
						    intent.setType("vnd.android-dir/mms-sms");
						    try {
								// On a device with no handler for this type a short toast is
								// shown instead.
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								showToast("No SMS app found");
							}
							
						}
					});
				}else{
					btn1.setVisibility(View.INVISIBLE);
				}
				
				// Index 2i+1 fills the right button; with 5 items the last row has i=2 and 5 < 5
				// fails, so the button is made INVISIBLE, which keeps its space so the left button
				// stays in place.
				if (i*2+1<items.size()){
				final SMSItem smsItem=items.get(i*2+1);
					tv_vnd_2.setText(UtilGame.formatAG(smsItem.vnd)+" VNĐ");
					tv_b_2.setText(UtilGame.formatAG(smsItem.bcoin)+LQ.getCoin());
					
					btn2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
						    Intent intent = new Intent(Intent.ACTION_VIEW);
						    intent.putExtra("address",smsItem.address);
						    // A body of "NAP %user% 10" gets the name in the middle, while a body
						    // of "NAP " gets the name added after the space.
						    intent.putExtra("sms_body",smsItem.body.contains("%user%")?smsItem.body.replace("%user%",User.getInstance().getUserName()):(smsItem.body+User.getInstance().getUserName()));
						    intent.setType("vnd.android-dir/mms-sms");
						    try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								showToast("No SMS app found");
							}
							
						}
					});
				}else{
					btn2.setVisibility(View.INVISIBLE);
				}
				
				list.addView(root);
			}

		}
	}
	
	private void toview2(){
		// Each container is filled from its own list independently, so an empty list leaves its
		// container as it was.
		loadGridView((LinearLayout) rootView.findViewById(R.id.list1),User.sms_charge_list_viettel);
		loadGridView((LinearLayout) rootView.findViewById(R.id.list2),User.sms_charge_list_other);
		loadGridView((LinearLayout) rootView.findViewById(R.id.list3),User.sms_charge_list_mobifone);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = (LinearLayout) inflater.inflate(R.layout.frag_napb_sms, container, false);
		
		// Text size starts at 1/22 of the screen height in pixels, for example 1920/22 ≈ 87.3, is
		// converted with SActivity.pixelsToSp, and is then reduced by 4 on small devices or by 2.5
		// otherwise.
		tsize=SActivity.displaymetrics.heightPixels/22f;
		
		if (SActivity.isMiniDev){
			tsize=SActivity.pixelsToSp(tsize)-4f;
		}else{
			tsize=SActivity.pixelsToSp(tsize)-2.5f;
		}

		SActivity.setViewHeightByDPy(rootView.findViewById(R.id.content), 280);
		
		SActivity.setViewTextSize(rootView.findViewById(R.id.label), tsize);
		
		// Runs after tsize is set, because every button label built here takes that size.
		toview2();
		
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.slogo1), 100);
		
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.lgviettel), 100);
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.lgmobi), 120);
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.lgvina), 120);
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.lgvnm), 60);
		SActivity.setViewWidthByDPx(rootView.findViewById(R.id.lggtel), 80);
		
		// The word Gold in the hint is swapped for the coin name from LQ.getCoin(); the label is
		// made visible only for the dautruong game, otherwise it keeps its visibility from the
		// layout.
		String hint=getString(R.string.c3_napthe_txt_hint);
		((TextView)rootView.findViewById(R.id.label)).setText(hint.replace("Gold", LQ.getCoin()));
		if (LQ.gameApp==LQ.Game.dautruong)((TextView)rootView.findViewById(R.id.label)).setVisibility(View.VISIBLE);
		
		setFonts(rootView);
		return rootView;
	}

	/**
	 * Called by the click handlers when no activity can handle the SMS intent.
	 */
	void showToast(String str){
		User.getSActivity().showShortToast(str);
	}
}
