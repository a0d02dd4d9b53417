package com.android.zing.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zing.ZME_ZC_HistoryListener;
import com.android.zing.lang.LanguageEnum;
import com.android.zingcredits.ZC_ZCredits;

import java.text.DecimalFormat;

import unnamed.BaseDialog;
import unnamed.UrlParser;

public class ZME_ZC_H_Dialog extends BaseDialog {
    public static final String TAG = "ZME_ZC_H_Dialog";
    /**
     * Gets onViewComplete and onError; both calls check it for null first.
     */
    private ZME_ZC_HistoryListener historyListener;

    public ZME_ZC_H_Dialog(Context context, String url, ZME_ZC_HistoryListener historyListener,
            LanguageEnum language) {
        super(context, url, language);
        this.webViewClient = new HistoryWebViewClient(context);
        this.mUrl = url;
        this.historyListener = historyListener;
    }

    /**
     * Same setup as the first constructor, also forwarding isLoginWebview to BaseDialog.
     */
    public ZME_ZC_H_Dialog(Context context, String url, ZME_ZC_HistoryListener historyListener,
            boolean isLoginWebview, LanguageEnum language) {
        super(context, url, isLoginWebview, language);
        this.webViewClient = new HistoryWebViewClient(context);
        this.mUrl = url;
        this.historyListener = historyListener;
    }

    final class HistoryWebViewClient extends WebViewClient {
        private Context context;
        /**
         * Set in onPageStarted and subtracted in onPageFinished to time each load; it stays 0
         * until the first start.
         */
        private long startTime = 0;

        public HistoryWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            long finishTime = System.currentTimeMillis();
            double seconds = (finishTime - startTime) / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.00000");
            Log.d(TAG, "Webview finished URL: " + url.split("\\?")[0] + " in " + df.format(seconds) + " secs");
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "Webview loading URL: " + url.split("\\?")[0]);
            startTime = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
            progressDialog.show();

        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            Log.d(TAG, "onReceivedError with errorCode: " + errorCode);
            Log.d(TAG, "onReceivedError with error description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Reports to the historyListener if set; the dialog closes after reporting.
            if (historyListener != null)
                historyListener.onError(new ZME_DialogError(description, errorCode, failingUrl));
            ZME_ZC_H_Dialog.this.dismiss();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the request, so that page is not shown.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            // Only the case-insensitive prefix is matched; no parameters are read from a history
            // URL.
            if (url.toLowerCase().startsWith("zmCredits://history".toLowerCase())) {
                if (historyListener != null)
                    historyListener.onViewComplete();
                ZME_ZC_H_Dialog.this.dismiss();
            } else if (url.toLowerCase().startsWith("zmCredits://smsdeposit".toLowerCase())) {
                // A missing phone or sms becomes "", so composeSMS always receives non-null
                // strings.
                Bundle values = UrlParser.parseSmsUrl(url);
                String phone = values.getString("phone");
                if (phone == null) {
                    phone = "";
                }
                String sms = values.getString("sms");
                if (sms == null) {
                    sms = "";
                }
                ZC_ZCredits.composeSMS(context, phone, sms);
                // Returns true, so the WebView does not load this URL after the SMS composer
                // starts.
                return true;
            } else if (url.contains("touch")) {
                // The dialog closes, yet returning false still lets the WebView load the URL.
                ZME_ZC_H_Dialog.this.dismiss();
                return false;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            // Any scheme not matched above, including the handled history URL, is kept from
            // loading, while http(s) links load.
            return true;
        }

    }
}
