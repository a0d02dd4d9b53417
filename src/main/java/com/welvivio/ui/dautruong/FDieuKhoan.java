/*
 * Loads the rules or terms page as HTML over HTTP and shows it as styled text in a TextView. The
 * English page is chosen when the language setting is "en_US". The text size and fonts are set at
 * once, and the text appears later, when the async request succeeds.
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

public class FDieuKhoan extends SFragment {

    RelativeLayout rootView;
    TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (RelativeLayout) inflater.inflate(R.layout.f_dieukhoan, container, false);
        textView = (TextView) rootView.findViewById(R.id.textView);
        String url = "http://mobile.terms.example/luatchoi/dieukhoan.html";
        // Any language value other than exactly "en_US" gets the default page.
        if ("en_US".equals(LQ.languages))
            url = "http://services.terms.example/luatchoi/dieukhoan_en.html";

        new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                // The bytes are decoded with the platform default charset, and Html.fromHtml turns
                // the tags into styled spans.
                String text = new String(arg2);
                textView.setText(Html.fromHtml(text));

                // These game variants get white text. All other variants keep the layout's color.
                if (LQ.gameApp == LQ.Game.c3 || 
                        LQ.gameApp == LQ.Game.fun52 || 
                        LQ.gameApp == LQ.Game.c3kh || 
                        LQ.gameApp == LQ.Game.c3lao)
                    textView.setTextColor(Color.WHITE);
            }

            // On failure nothing is shown and the TextView stays empty.
            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

            }
        });
        textView.setTextSize(SActivity.TEXTSIZE);
        setFonts(rootView);
        return rootView;
    }
}
