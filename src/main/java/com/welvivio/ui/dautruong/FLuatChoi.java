/*
 * Rules menu of ten buttons, each opening a help page in an embedded WebView. onCreateView fills
 * listUrl with one address per button for the running game and styles the buttons to match.
 * Pressing button i loads listUrl entry i through showContent, which swaps the menu out for the
 * content panel. The back image swaps them back, leaving the last page loaded in the WebView.
 */
package com.welvivio.ui.dautruong;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class FLuatChoi extends SFragment {
	RelativeLayout rootView;
	LinearLayout layout_control;
	RelativeLayout layout_content;
	WebView helpWebview;
	ImageView back;
	/**
	 * Holds exactly ten buttons, bt1 to bt10 in that order; every loop below touches all ten, so
	 * each slot must be filled before those loops run.
	 */
	Button[] bt = new Button[10];
	/**
	 * Page addresses indexed in step with bt, so the Nth address added must be the page for the
	 * Nth button.
	 */
	List<String> listUrl = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (RelativeLayout) inflater.inflate(R.layout.f_luatchoi, container, false);
		layout_control = (LinearLayout) rootView.findViewById(R.id.layout_control);
		layout_content = (RelativeLayout) rootView.findViewById(R.id.layout_content);
		back = (ImageView) rootView.findViewById(R.id.back);
		helpWebview = (WebView) rootView.findViewById(R.id.helpWebview);
		helpWebview.setBackgroundColor(Color.TRANSPARENT);
		bt[0] = (Button) rootView.findViewById(R.id.bt1);
		bt[1] = (Button) rootView.findViewById(R.id.bt2);
		bt[2] = (Button) rootView.findViewById(R.id.bt3);
		if (LQ.gameApp == LQ.Game.dautruong || LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			// Relabels the third button for these four games; its page is still the third list
			// entry either way.
			bt[2].setText("Phỏm");
		}
		bt[3] = (Button) rootView.findViewById(R.id.bt4);
		bt[4] = (Button) rootView.findViewById(R.id.bt5);
		bt[5] = (Button) rootView.findViewById(R.id.bt6);
		bt[6] = (Button) rootView.findViewById(R.id.bt7);
		bt[7] = (Button) rootView.findViewById(R.id.bt8);
		bt[8] = (Button) rootView.findViewById(R.id.bt9);
		bt[9] = (Button) rootView.findViewById(R.id.bt10);
		if (LQ.gameApp == LQ.Game.dautruong) {
			listUrl.add("http://help-one.example/luatchoi/tienlen.html");
			listUrl.add("http://help-one.example/luatchoi/chan.html");
			listUrl.add("http://help-one.example/luatchoi/tala.html");
			listUrl.add("http://help-one.example/luatchoi/xito.html");
			listUrl.add("http://help-one.example/luatchoi/lieng.html");
			listUrl.add("http://help-one.example/luatchoi/roulette.html");
			listUrl.add("http://help-one.example/luatchoi/binh.html");
			listUrl.add("http://help-one.example/luatchoi/bongda.html");
			listUrl.add("http://help-one.example/luatchoi/bacay.html");
			listUrl.add("http://help-one.example/luatchoi/xoso.html");
			for (Button button : bt) {
				button.setBackgroundResource(R.drawable.helpmenu_dautruong);
			}

		} else if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			listUrl.add("http://help-two.example/luatchoi/tienlen.html");
			listUrl.add("http://help-two.example/luatchoi/chan.html");
			listUrl.add("http://help-two.example/luatchoi/tala.html");
			listUrl.add("http://help-two.example/luatchoi/xito.html");
			listUrl.add("http://help-two.example/luatchoi/lieng.html");
			listUrl.add("http://help-two.example/luatchoi/roulette.html");
			listUrl.add("http://help-two.example/luatchoi/binh.html");
			listUrl.add("http://help-two.example/luatchoi/bongda.html");
			listUrl.add("http://help-two.example/luatchoi/bacay.html");
			listUrl.add("http://help-two.example/luatchoi/xoso.html");
			for (Button button : bt) {
				button.setBackgroundResource(R.drawable.bg_button_bluestyle_clicked);
				button.setTextColor(Color.WHITE);
			}
			back.setImageResource(R.drawable.icon_back_3c);
		} else if (LQ.gameApp == LQ.Game.fun52) {
			listUrl.add("http://help-two.example/luatchoi/tienlen.html");
			listUrl.add("http://help-two.example/luatchoi/chan.html");
			listUrl.add("http://help-two.example/luatchoi/tala.html");
			listUrl.add("http://help-two.example/luatchoi/xito.html");
			listUrl.add("http://help-two.example/luatchoi/lieng.html");
			listUrl.add("http://help-two.example/luatchoi/roulette.html");
			listUrl.add("http://help-two.example/luatchoi/binh.html");
			listUrl.add("http://help-two.example/luatchoi/bongda.html");
			listUrl.add("http://help-two.example/luatchoi/bacay.html");
			listUrl.add("http://help-two.example/luatchoi/xoso.html");
			for (Button button : bt) {
				button.setBackgroundResource(R.drawable.bg_button_bluestyle_clicked);
				button.setTextColor(Color.WHITE);
			}
			SActivity.setMarginTopByRelativeByDpy(layout_control, 7);
			back.setImageResource(R.drawable.btn_back_52fun);
		}
		// Setup shared by all games, applied after the game-specific styling: a left padding of 30
		// DPy units, text two steps above TEXTSIZE, and one click listener per button.
		for (int i = 0; i < bt.length; i++) {
			bt[i].setPadding(SActivity.dpyToPx(30), 0, 0, 0);
			bt[i].setTextSize(2+SActivity.TEXTSIZE);
			bt[i].setTypeface(SActivity.typeface2);
			// Copied to a final local because the anonymous listener must capture a per-button
			// index, and the loop variable i cannot be captured.
			final int j = i;
			bt[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showContent(listUrl.get(j));

				}
			});
		}
		// The back icon becomes 40 by 40; the two lines after it change the WebView's margins on
		// its existing params, which relies on its parent being a RelativeLayout.
		SActivity.setViewSizeByDPy(back, 40, 40);
		((RelativeLayout.LayoutParams) helpWebview.getLayoutParams()).rightMargin = SActivity.dpyToPx(10);
		((RelativeLayout.LayoutParams) helpWebview.getLayoutParams()).bottomMargin = SActivity.dpyToPx(17);
		setFonts(rootView);
		return rootView;
	}

	/**
	 * Called with a listUrl entry. JavaScript is switched on before every load, so it is already
	 * enabled for the first page shown.
	 */
	public void showContent(String uri) {
		layout_content.setVisibility(View.VISIBLE);
		layout_control.setVisibility(View.INVISIBLE);
		helpWebview.getSettings().setJavaScriptEnabled(true);
		helpWebview.loadUrl(uri);
		// A new back listener replaces the previous one on every call; it only swaps visibility,
		// so the WebView keeps its page until the next button press loads another over it.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout_content.setVisibility(View.INVISIBLE);
				layout_control.setVisibility(View.VISIBLE);
			}
		});
	}
}
