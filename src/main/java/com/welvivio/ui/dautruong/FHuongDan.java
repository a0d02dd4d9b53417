/*
 * Shows a help page as styled text: it picks an English or a default page address from the current
 * language, downloads the page asynchronously, and renders the returned HTML into the layout's
 * text view when the response arrives. Text size and fonts are set at once, before the download
 * finishes.
 */
package com.welvivio.ui.dautruong;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class FHuongDan extends SFragment {

	RelativeLayout rootView;
	TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (RelativeLayout) inflater.inflate(R.layout.f_dieukhoan, container, false);

		textView = (TextView) rootView.findViewById(R.id.textView);
		String url = null;
		// Only the exact value "en_US" selects the English page; any other language value, null
		// included, falls through to the default page.
		if ("en_US".equals(LQ.languages)) {
			url = "http://help-two.example/luatchoi/huongdan_en.html";
		} else {
			url = "http://help-one.example/luatchoi/huongdan.html";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The bytes are decoded with the platform default charset, and Html.fromHtml then
				// turns the markup into styled text.
				String html = new String(responseBody);
				textView.setText(Html.fromHtml(html));
				if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.fun52 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
					textView.setTextColor(Color.WHITE);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}

		});

		textView.setTextSize(SActivity.TEXTSIZE);
		setFonts(rootView);
		return rootView;
	}

}
