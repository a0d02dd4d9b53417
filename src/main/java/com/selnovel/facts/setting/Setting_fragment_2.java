/*
 * Shows a WebView under three tab buttons, each loading a different help page; the first tab is
 * selected every time the view is created. The three buttons share one click listener that maps
 * the clicked id to a 1-based page number for selectPage.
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

import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class Setting_fragment_2 extends SFragment {
	Button btn1, btn2, btn3;
	WebView webview;
	LinearLayout rootView;

	/**
	 * Ids other than the three buttons are ignored.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn1) {
				selectPage(1);
			} else if (id == R.id.btn2) {
				selectPage(2);
			} else if (id == R.id.btn3) {
				selectPage(3);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_setting_2, container, false);
		initialize();
		// Needs initialize to have run, because selectPage uses the three buttons and webview.
		selectPage(1);
		setFonts(rootView);
		return rootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initialize() {
		btn1 = (Button) rootView.findViewById(R.id.btn1);
		btn2 = (Button) rootView.findViewById(R.id.btn2);
		btn3 = (Button) rootView.findViewById(R.id.btn3);
		SActivity.setViewsHeightByDPy(new View[] { btn1, btn2, btn3 }, 30);
		
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setAllChildrenTextSize(rootView, size);
		webview = (WebView) rootView.findViewById(R.id.webview);
		// JavaScript stays enabled for every page later loaded into this view.
		webview.getSettings().setJavaScriptEnabled(true);
		rootView.findViewById(R.id.btn1).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn2).setOnClickListener(onclick);
		rootView.findViewById(R.id.btn3).setOnClickListener(onclick);
	}

	/**
	 * Resets all three button backgrounds, then marks the chosen one with bg_btnshape and loads
	 * its page. A p outside 1 to 3 leaves every button plain and the WebView unchanged.
	 */
	private void selectPage(int p) {
		btn1.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn2.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btn3.setBackgroundResource(R.drawable.setting_tab_item_bg);
		if (p == 1) {
			btn1.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://help.game.example/mservices/trogiup/dieukhoan.htm");
		} else if (p == 2) {
			btn2.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://help.game.example/mservices/trogiup/dangky.htm");
		} else if (p == 3) {
			btn3.setBackgroundResource(R.drawable.bg_btnshape);
			webview.loadUrl("http://help.game.example/mservices/trogiup/naptien.htm");
		}
	}
}
