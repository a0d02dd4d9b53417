/*
 * Builds an SMS payment grid from one charge list, picked by the network code in User.network.
 * onCreateView computes the label text size and a shared item size held in itemParams, then calls
 * toview2, which picks the list and passes it to loadGridView. loadGridView clears the container
 * and adds centred horizontal rows of three or four items depending on the game, choosing the item
 * layout, sizes, backgrounds and text sizes per game. Each item opens an SMS composer prefilled
 * with the item's address and a body carrying the user name. itemParams and tsize must be set
 * before toview2 runs, since loadGridView reads both.
 */
package com.selnovel.facts.payment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.SMSItem;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.List;

public class NapSMSFragment2 extends SFragment {

	float tsize;
	RelativeLayout rootView;
	
	/**
	 * Always clears the container first, so calling it again replaces the rows instead of
	 * appending more.
	 */
	private void loadGridView(LinearLayout list,List<SMSItem> items){
		LayoutInflater inf=getActivity().getLayoutInflater();
			list.removeAllViews();
			// number of items per row
			int displaynum=(LQ.gameApp==LQ.Game.fun52)?3:4;
			// (n-1)/displaynum+1 rounds the row count up for n ≥ 1: 10 items at 4 per row give
			// 9/4+1 = 3 rows, the last holding 2 items. With no items, Java's integer division
			// gives -1/4 = 0, so one empty row is still added.
			for (int j=0;j<(items.size()-1)/displaynum+1;j++){
				// Each row is a horizontal LinearLayout with centred gravity, so a short last row
				// sits in the middle.
				LinearLayout list2 = new LinearLayout(getActivity());
				list2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				list2.setOrientation(LinearLayout.HORIZONTAL);
				list2.setGravity(Gravity.CENTER_HORIZONTAL);
			for (int i=0;i<displaynum;i++){
				// Stops filling the last row once the flat index i+j*displaynum runs past the end
				// of the list.
				if (i+(j)*displaynum>=items.size())break;
				
				ViewGroup root;
				
				// Height 0 with a weight means these views take their height from a weighted share
				// of their parent LinearLayout; fresh objects are made for each item.
				LinearLayout.LayoutParams br_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
				LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  0);
				LinearLayout.LayoutParams pimg = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  0);
				p2.weight=1f;
				pimg.weight=0.7f;
				
				// The game picks the item layout: sms_item_2 sized 130 by 80 with weighted inner
				// views for most games, or sms_item_3c sized 90 by 110 with 10-unit left and top
				// margins for the c3 variants.
				if (LQ.gameApp==LQ.Game.langquat){
					root = (LinearLayout) inf.inflate(R.layout.sms_item_2, null);
					// Every item is given the single itemParams object built in onCreateView, so
					// that object must exist before this runs.
					root.setLayoutParams(itemParams);
					SActivity.setViewSizeByDPy(root,130,80);

					View view= root.findViewById(R.id.view);
					View v2 = root.findViewById(R.id.view2);
					v2.setLayoutParams(pimg);
					root.setBackgroundResource(R.drawable.bg_sms);
					br_params.weight=0.2f;
					view.setLayoutParams(br_params);
					
				}else if(LQ.gameApp==LQ.Game.dautruong){
					root = (LinearLayout) inf.inflate(R.layout.sms_item_2, null);
					root.setLayoutParams(itemParams);
					SActivity.setViewSizeByDPy(root,130,80);

					View view= root.findViewById(R.id.view);
					View v2 = root.findViewById(R.id.view2);
					v2.setLayoutParams(pimg);
					root.setBackgroundResource(R.drawable.thenapbg_dautruong);
					br_params.weight=0.85f;
					view.setLayoutParams(br_params);
				}else if(LQ.gameApp==LQ.Game.c3
					||LQ.gameApp==LQ.Game.c3kh
					||LQ.gameApp==LQ.Game.c3lao){
					root = (RelativeLayout) inf.inflate(R.layout.sms_item_3c, null);
					root.setLayoutParams(itemParams);
					SActivity.setViewSizeByDPy(root,90,110);
					((LinearLayout.LayoutParams)root.getLayoutParams()).leftMargin=SActivity.dpyToPx(10);
					((LinearLayout.LayoutParams)root.getLayoutParams()).topMargin=SActivity.dpyToPx(10);
				}else{
					root = (LinearLayout) inf.inflate(R.layout.sms_item_2, null);
					root.setLayoutParams(itemParams);
					SActivity.setViewSizeByDPy(root,130,80);
					View view= root.findViewById(R.id.view);
					View v2 = root.findViewById(R.id.view2);
					v2.setLayoutParams(pimg);
					root.setBackgroundResource(R.drawable.bg_sms);
					br_params.weight=0.2f;
					view.setLayoutParams(br_params);
				}
				
				final TextView tv_vnd_1 = (TextView) root.findViewById(R.id.tv_vnd);
				final TextView tv_b_1 = (TextView) root.findViewById(R.id.tv_b);
				// Flat index for row j, column i: with 4 per row, row 1 column 2 reads item 6.
				final SMSItem smsItem=items.get(i+(j)*displaynum);
				
				// The amount gets LQ.getCurrency() as its suffix and the coins get LQ.getCoin(),
				// each after a space.
				tv_vnd_1.setText(UtilGame.formatAG(smsItem.vnd)+" "+LQ.getCurrency());
				tv_b_1.setText(UtilGame.formatAG(smsItem.bcoin)+" "+LQ.getCoin());
				
				// Per-game text sizes are offsets from tsize: langquat uses tsize-1.5 for the
				// amount, dautruong uses tsize-5 and tsize-2, and the c3 variants use tsize-3.5
				// and tsize-2.5; other games keep the sizes from the layout.
				if (LQ.gameApp==LQ.Game.langquat){
					root.setBackgroundResource(R.drawable.bg_sms);
					br_params.weight=0.2f;
					tv_vnd_1.setTextSize(tsize-1.5f);
					tv_b_1.setTextSize(tsize);
					
					tv_vnd_1.setLayoutParams(p2);
					tv_b_1.setLayoutParams(p2);
					
				}else if(LQ.gameApp==LQ.Game.dautruong){
					root.setBackgroundResource(R.drawable.thenapbg_dautruong);
					br_params.weight=0.85f;
					tv_vnd_1.setTextSize(tsize-5f);
					tv_vnd_1.setPadding(SActivity.dpyToPx(4), 0, 0, SActivity.dpyToPx(4));
					tv_b_1.setTextSize(tsize-2f);
					
					tv_vnd_1.setLayoutParams(p2);
					tv_b_1.setLayoutParams(p2);
				}else if(LQ.gameApp==LQ.Game.c3
					||LQ.gameApp==LQ.Game.c3kh
					||LQ.gameApp==LQ.Game.c3lao){
					
					tv_vnd_1.setTextSize(tsize-3.5f);
					tv_b_1.setTextSize(tsize-2.5f);
					tv_vnd_1.setPadding(SActivity.dpyToPx(4), 0, 0, SActivity.dpyToPx(4));
					tv_b_1.setPadding(SActivity.dpyToPx(4), 0, 0, SActivity.dpyToPx(4));
					
					// c3 layouts also resize their img view to 19 by 19.
					SActivity.setViewSizeByDPy(root.findViewById(R.id.img),19,19);
				}
				
				root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
					    // Same prefilled SMS composer as above; when no app handles it, the
					    // exception is caught and the click has no visible effect.
					    Intent intent = new Intent(Intent.ACTION_VIEW);
					    intent.putExtra("address", smsItem.address);
					    // "%user%" in the body is replaced by the user name, otherwise the name is appended
					    intent.putExtra("sms_body",smsItem.body.contains("%user%")?smsItem.body.replace("%user%",User.getInstance().getUserName()):(smsItem.body+User.getInstance().getUserName()));
					    intent.setType("vnd.android-dir/mms-sms");
					    try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
						}
						
					}
				});
				
				list2.addView(root);
				}
			list.addView(list2);
		}
	}
	
	LayoutParams itemParams;
	
	private void toview2(){
		LinearLayout list = (LinearLayout) rootView.findViewById(R.id.list);
		// choose the SMS list by the carrier's network code
		if (User.network.equalsIgnoreCase("45204")){
			loadGridView(list, User.sms_charge_list_viettel);
		}else if(User.network.equalsIgnoreCase("45201")){
			loadGridView(list, User.sms_charge_list_mobifone);
			
		}else{
			System.out.println("VINAPHONE");
			// Every network code other than the two above falls back to sms_charge_list_other.
			loadGridView(list, User.sms_charge_list_other);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		rootView = (RelativeLayout) inflater.inflate(R.layout.frag_napb_sms_2, container, false);
		// Text size starts at heightPixels/22, for example 1920/22 ≈ 87.3, is converted with
		// SActivity.pixelsToSp, and is then raised by 1 on small devices or by 2 otherwise.
		tsize=SActivity.displaymetrics.heightPixels/22f;
		
		if (SActivity.isMiniDev){
			tsize=SActivity.pixelsToSp(tsize)+1f;
		}else{
			tsize=SActivity.pixelsToSp(tsize)+2f;
		}
		
		SActivity.setViewHeightByDPy(rootView.findViewById(R.id.layout_2), 35);
		SActivity.setViewsWidthByDPy(new View[]{
				rootView.findViewById(R.id.logo0),
				rootView.findViewById(R.id.logo1),
				rootView.findViewById(R.id.logo2),
				rootView.findViewById(R.id.logo3),
				rootView.findViewById(R.id.logo4)
		}, 80);
		SActivity.setViewTextSize(rootView.findViewById(R.id.label), tsize-1);
		
		// Items are 30% of the screen width with an 8:13 height ratio in integer math: a
		// 1080-pixel width gives 324, and 324*8/13 = 199.
		int itemWidth=(int) (0.3f*SActivity.displaymetrics.widthPixels);
		int itemHeight=itemWidth*8/13;
		
		itemParams = new  LinearLayout.LayoutParams(itemWidth,itemHeight);
		
		// The word Gold in the hint is swapped for the coin name; the label is forced visible only
		// for dautruong.
		String hint = getString(R.string.c3_napthe_txt_hint);
		((TextView)rootView.findViewById(R.id.label)).setText(hint.replace("Gold", LQ.getCoin()));
		if (LQ.gameApp == LQ.Game.dautruong)
			((TextView)rootView.findViewById(R.id.label)).setVisibility(View.VISIBLE);

		// Runs after itemParams and tsize are set, because loadGridView reads both for each item.
		toview2();
		
		setFonts(rootView);
		return rootView;
	}

	void showToast(String str){
		User.getSActivity().showShortToast(str);
	}
}
