/*
 * Shows seven tab buttons above a WebView and loads a different remote HTML page into the WebView
 * for whichever tab is tapped, with only that tab highlighted. onCreateView inflates the layout
 * and calls initialize, which binds and sizes the buttons and enables JavaScript. It then calls
 * selectPage(1) so the first tab and its page are showing. Every click passes through the shared
 * onclick listener, which turns the button id into a tab index for selectPage. selectPage uses the
 * button and webview fields, so it must only run after initialize has set them.
 */
package com.selnovel.facts.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class Setting_fragment_3 extends SFragment {
	LinearLayout rootView;
	Button btn1, btn2, btn3, btn4, btn5, btn6, btn7;
	WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	private void initialize() {
		btn1 = (Button) rootView.findViewById(R.id.btn1);
		btn2 = (Button) rootView.findViewById(R.id.btn2);
		// Only for these four LQ.gameApp values is the second tab relabelled; every other game
		// keeps the label from the layout.
		if (LQ.gameApp == LQ.Game.dautruong
				|| LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			btn2.setText("Ph\u1ecfm");
		}
		btn3 = (Button) rootView.findViewById(R.id.btn3);
		btn4 = (Button) rootView.findViewById(R.id.btn4);
		btn5 = (Button) rootView.findViewById(R.id.btn5);
		btn6 = (Button) rootView.findViewById(R.id.btn6);
		btn7 = (Button) rootView.findViewById(R.id.btn7);
		Button[] btnArr = new Button[] { btn1, btn2, btn3, btn4, btn5, btn6, btn7 };
		// All seven buttons are given the same height, built from the value 30 by
		// SActivity.setViewsHeightByDPy.
		SActivity.setViewsHeightByDPy(btnArr, 30);
		float ratio = 22.0F;
		// Text size follows screen height: a 1920-pixel-high screen gives 1920 / 22 ≈ 87.3 pixels,
		// which pixelsToSp converts before it is applied to every child of rootView.
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / ratio);
		SActivity.setAllChildrenTextSize(rootView, size);
		webview = (WebView) rootView.findViewById(R.id.webview);
		// JavaScript is enabled so scripts inside the loaded pages run.
		webview.getSettings().setJavaScriptEnabled(true);

		rootView.findViewById(R.id.btn1).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn2).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn3).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn4).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn5).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn6).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn7).setOnClickListener(onclick);
	}

	/**
	 * Maps the clicked view's id to a tab index from 1 to 7; a click from any other id falls
	 * through and changes nothing.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn1) {
				selectPage(1);
			} else if (v.getId() == R.id.btn2) {
				selectPage(2);
			} else if (v.getId() == R.id.btn3) {
				selectPage(3);
			} else if (v.getId() == R.id.btn4) {
				selectPage(4);
			} else if (v.getId() == R.id.btn5) {
				selectPage(5);
			} else if (v.getId() == R.id.btn6) {
				selectPage(6);
			} else if (v.getId() == R.id.btn7) {
				selectPage(7);
			}
		}
	};

	/**
	 * All seven backgrounds are reset first, so exactly one tab looks selected after the switch;
	 * an index outside 1–7 leaves every tab unselected and keeps the current page in the WebView.
	 */
	private void selectPage(int index) {

		btn1.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn2.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn3.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn4.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn5.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn6.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn7.setBackgroundResource(R.drawable.setting_tab_item_bg);

		switch (index) {
		case 1:
			btn1.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/tienlen.html");
			break;

		case 2:
			btn2.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/tala.html");
			break;

		case 3:
			btn3.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/lieng.html");
			break;

		case 4:
			btn4.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/chan.html");
			break;

		case 5:
			btn5.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/binh.html");
			break;

		case 6:
			btn6.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/bacay.html");
			break;

		case 7:
			btn7.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://services.cardgame.example/mservices/luatchoi/xito.html");
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_setting_3,
				container, false);
		// initialize must come before selectPage(1), because selectPage uses the button and
		// webview fields that initialize fills in.
		initialize();
		selectPage(1);
		// setFonts runs last, so it sees the fully built and sized view tree.
		setFonts(rootView);
		return rootView;
	}
}
