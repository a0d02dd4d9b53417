/*
 * Shows a page of web content inside the fragment: the layout is inflated, its WebView gets
 * JavaScript turned on and loads the address from LQ.getTyGiaURL(), and the fragment's fonts are
 * applied before the root view is returned.
 */
package com.selnovel.facts.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welbera.hiap.R;

public class NapBTygiaFragment extends SFragment{

	private WebView webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.frag_napb_tygia, container, false);
		webView=(WebView)rootView.findViewById(R.id.tygiaWebview);
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.loadUrl(LQ.getTyGiaURL());
		// A color value of 0 is fully transparent, so the layout behind the WebView shows through
		// around and behind the page.
		webView.setBackgroundColor(0);
		
		setFonts(rootView);
		return rootView;
	}
	void showToast(String str){
		User.getSActivity().showShortToast(str);
	}
	

}
