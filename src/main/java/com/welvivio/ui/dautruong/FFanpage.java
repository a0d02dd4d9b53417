/*
 * Shows the page at LQ.fanPage in a WebView with JavaScript enabled. Links are loaded inside the
 * WebView, except Play Store links, which are handed to the store app or, failing that, to any app
 * that can open the web link. Load errors are shown to the user as a short toast.
 */
package com.welvivio.ui.dautruong;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class FFanpage extends SFragment {
	ViewGroup rootView;
	public WebView myWebView;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup) inflater.inflate(
				R.layout.f_fanpage, container, false);
		myWebView = (WebView) rootView.findViewById(R.id.web);
		// The cast needs the WebView's parent in the layout to be a LinearLayout. Otherwise
		// getLayoutParams returns another type and this line throws.
		LinearLayout.LayoutParams localMarginLayoutParams = (LinearLayout.LayoutParams) myWebView
				.getLayoutParams();
		localMarginLayoutParams.rightMargin = SActivity.dpyToPx(15);
		
		
		myWebView.getSettings().setJavaScriptEnabled(true); //Enable javascript
        myWebView.setWebViewClient(new WebViewClient());     //Enable webviewclient

        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        });


        // A WebView keeps only the last client set, so this one replaces the plain client set
        // above.
        myWebView.setWebViewClient(new WebViewClient() { 

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The toast adds the WebView's error description after a fixed message.
                Toast.makeText(getActivity(), "Có lỗi khi truy cập internet! " + description, Toast.LENGTH_SHORT).show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                boolean override = false;
                // getHost returns null for URLs without a host, and those fall through to normal
                // loading.
                String host = Uri.parse(url).getHost();
                // Play Store links open in the store app when it is installed
                if (host != null && host.contains("play.google.com"))
                {
                   // Only URLs beginning with the exact store web prefix are rewritten to the
                   // market scheme. Other store URLs pass unchanged to the fallback path.
                   String url1 = url.replace("https://play.google.com/store/apps/details?id=","market://details?id=");
                   try
                   {
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url1)));
                   }
                   catch (ActivityNotFoundException e)
                   {
                      // When no app handles the market scheme, the original web URL is opened with
                      // any app that can view it.
                      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                   }
                   override = true;
                }
                // Returning true stops the WebView from loading store links itself. Returning
                // false lets it load every other link in place.
                return override;
            } 
        });
        
		myWebView.loadUrl(LQ.fanPage);
		setFonts(rootView);
		return rootView;
	}
}
