package com.android.zing.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zing.ZME_DialogListener;
import com.android.zing.ZME_Error;
import com.android.zing.lang.LanguageEnum;

import java.text.DecimalFormat;

import unnamed.BaseDialog;
import unnamed.UrlParser;

public class ZME_Dialog extends BaseDialog {

    /**
     * Receives the outcome of the dialog: the parsed result Bundle, a ZME_Error, a load error or a
     * cancel.
     */
    private ZME_DialogListener mListener;

    /**
     * The client and listener are assigned only after super(...) returns, because Java requires
     * the super call to come first; the url and language also go up to BaseDialog.
     */
    public ZME_Dialog(Context context, String url, ZME_DialogListener listener, LanguageEnum language) {
        super(context, url, language);
        this.webViewClient = new DialogWebViewClient(context);
        this.mUrl = url;
        this.mListener = listener;
    }

    /**
     * Same setup as the first constructor, but it also forwards isLoginWebview to BaseDialog.
     */
    public ZME_Dialog(Context context, String url, ZME_DialogListener listener,
            boolean isLoginWebview, LanguageEnum language) {
        super(context, url, isLoginWebview, language);
        this.webViewClient = new DialogWebViewClient(context);
        this.mUrl = url;
        this.mListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The base class handles the back key first, then the listener is told of a cancel, so the
        // caller gets an outcome even without a result URL.
        super.onBackPressed();
        if (mListener != null)
            mListener.onCancel();
    }

    final class DialogWebViewClient extends WebViewClient {
        private Context context;
        /**
         * Written in onPageStarted and subtracted in onPageFinished to time each load; it stays 0
         * until the first start.
         */
        private long startTime = 0;

        public DialogWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            long finishTime = System.currentTimeMillis();
            // Converts milliseconds to seconds for the log, e.g. 1234 ms becomes 1.234, which the
            // pattern prints as 1.23400.
            double seconds = (finishTime - startTime) / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.00000");
            Log.d("ZME_BaseDialog", "Webview finished URL: " + url + " in " + df.format(seconds)
                    + " secs");
            super.onPageFinished(view, url);
            // Hides the spinner that onPageStarted showed, so each page start and finish pair
            // shows and hides it once.
            progressDialog.dismiss();

        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("ZME_BaseDialog", "Webview loading URL: " + url);
            startTime = System.currentTimeMillis();
            super.onPageStarted(view, url, favicon);
            progressDialog.show();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            Log.d("ZME_BaseDialog", "onReceivedError with errorCode: " + errorCode);
            Log.d("ZME_BaseDialog", "onReceivedError with error description: " + description);
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The error takes the description as its message, plus the WebView error code and the
            // failing URL; the dialog then closes whatever the cause.
            mListener.onError(new ZME_DialogError(description, errorCode, failingUrl));
            ZME_Dialog.this.dismiss();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the request, so that page is not shown.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ZME_BaseDialog", "shouldOverrideUrlLoading " + url);
            if (url.toLowerCase().startsWith("zmConnect://success".toLowerCase())) {
                Bundle values = UrlParser.parseZmeUrl(url);
                Log.d("ZME_BaseDialog", "after parse URL : " + values.toString());
                String error = values.getString("error");
                String responseCode = values.getString("code");
                // The presence of "code" alone decides success: with it the whole Bundle goes to
                // onComplete, and without it the "error" value, which may be null, is wrapped in
                // ZME_Error.
                if (responseCode != null) {
                    if (mListener != null)
                        mListener.onComplete(values);
                } else {
                    if (mListener != null)
                        mListener.onZmeError(new ZME_Error(error));
                }
                // The dialog closes after either result, and the method returns true, so the
                // custom URL is never loaded.
                ZME_Dialog.this.dismiss();
            }
            else if (url.toLowerCase().startsWith("zmConnect://cancel".toLowerCase())) {
                if (mListener != null)
                    mListener.onCancel();
                ZME_Dialog.this.dismiss();
            }
            else if (url.contains("touch")) {
                // This check runs before the scheme tests, so any URL that contains "touch"
                // anywhere is loaded by the WebView itself.
                return false;
            }
            else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Returning false lets the WebView load ordinary web links in place.
                return false;
            } else if (url.startsWith("market://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    if (context != null) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Starting the activity failed, so an error is reported and the dialog stays
                    // open.
                    mListener.onZmeError(new ZME_Error("Can not call google playstore"));
                }
            } else {
                return false;
            }
            // True tells the WebView not to load the URL; this is reached after success, cancel or
            // a market link.
            return true;
        }

    }
}
