/*
 * Shows a help page in a WebView with JavaScript enabled, picking the page address by which game
 * the app runs as and drawing it over a transparent background.
 */
package com.welvivio.ui.dautruong;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welbera.hiap.R;

public class FHuongDan_BaiMayMan extends SFragment {
	RelativeLayout rootView;
	private  WebView webView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (RelativeLayout) inflater.inflate(R.layout.frag_napb_tygia, container, false);
		// A second copy of the same layout is inflated here; its WebView is the one that is
		// loaded, styled and returned, while the copy held in rootView is not shown.
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.frag_napb_tygia, container, false);
		webView = (WebView) view.findViewById(R.id.tygiaWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		String url = null;
		
		if(LQ.gameApp==LQ.Game.dautruong){
			url = "http://help-one.example/luatchoi/hd_baimayman.html";
		}else if (LQ.gameApp==LQ.Game.langquat) {
			url="http://help-four.example/luatchoi/hd_baimayman.html";
		}
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);
		setFonts(view);
		return view;
	}
}
