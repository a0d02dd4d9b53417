package com.android.zing.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zing.ZME_ZC_BillingListener;
import com.android.zing.lang.LanguageEnum;
import com.android.zingcredits.ZC_ZCredits;

import java.text.DecimalFormat;

import unnamed.BaseDialog;
import unnamed.UrlParser;

public class ZME_ZC_B_Dialog extends BaseDialog {
    public static final String TAG = "ZME_ZC_Dialog";
    private ZME_ZC_BillingListener billingListener;
    /**
     * Written only by the WebView callbacks and read only by the key listeners.
     */
    private boolean zingMePageLoaded = false; // the back key is passed to the page only while the wallet page is shown

    public ZME_ZC_B_Dialog(Context context, String url, ZME_ZC_BillingListener billingListener,
            LanguageEnum language) {
        super(context, url, language);
        this.webViewClient = new BillingWebViewClient(context);
        this.mUrl = url;
        this.billingListener = billingListener;
        // Only the up event of an uncancelled back key is consumed; returning true for it keeps
        // the dialog's own back handling from running, while every other key, or any key while the
        // flag is false, returns false.
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if(zingMePageLoaded){ // open key listener only on ZingMe page
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && (event.getAction() == KeyEvent.ACTION_UP)
                            && !event.isCanceled()) {
                            // Runs the page's callbackWhenBacked() script through the inherited
                            // loadUrl instead of the default back handling, so the page decides
                            // what back does.
                            loadUrl("javascript:callbackWhenBacked();");
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
    }

    /**
     * Same setup as the first constructor, also forwarding isLoginWebview to BaseDialog; its key
     * listener behaves exactly like the first.
     */
    public ZME_ZC_B_Dialog(Context context, String url, ZME_ZC_BillingListener billingListener,
            boolean isLoginWebview, LanguageEnum language) {
        super(context, url, isLoginWebview, language);
        this.webViewClient = new BillingWebViewClient(context);
        this.mUrl = url;
        this.billingListener = billingListener;
        this.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean consumed = false;
                if(zingMePageLoaded){// open key listener only on ZingMe page
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && (event.getAction() == KeyEvent.ACTION_UP)
                            && !event.isCanceled()) {
                            loadUrl("javascript:callbackWhenBacked();");
                        consumed = true;
                    }
                }
                return consumed;
            }
        });
    }

    final class BillingWebViewClient extends WebViewClient {
        private Context context;
        private long startTime = 0;

        public BillingWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // A null title leaves the flag false; otherwise it is set when the title contains the
            // escaped Unicode text anywhere.
            if(view.getTitle()!=null && view.getTitle().indexOf("V\u00ed Zing Me") >= 0){
                zingMePageLoaded = true;
            }
            long finishTime = System.currentTimeMillis();
            double seconds = (finishTime - startTime) / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.00000");
            Log.d(TAG, "Webview finished URL: " + url.split("\\?")[0] + " in " + df.format(seconds) + " secs");
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared at every page start, so a following page without the title gives the back
            // key back to the dialog.
            zingMePageLoaded = false;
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
            // Reports to billingListener if set; the dialog closes after reporting.
            if (billingListener != null)
                billingListener.onError(new ZME_DialogError(description, errorCode, failingUrl));
            ZME_ZC_B_Dialog.this.dismiss();
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL certificate error cancels the request, so that page is not shown.
            handler.cancel();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "shouldOverrideUrlLoading " + url);
            if (url.toLowerCase().startsWith("zmCredits://success".toLowerCase())) {

                Bundle values = UrlParser.parseCreditsUrl(url);
                Log.d(TAG, "after parse URL : " + values.toString());
                String ret = values.getString("ret");
                String state = values.getString("state");
                // A success URL always completes: a missing "ret" is sent as "" so the listener
                // never gets null for it, while state is passed as parsed and may be null.
                if (ret != null) {
                    if (billingListener != null)
                        billingListener.onZingCreditsComplete(ret, state);
                } else {
                    if (billingListener != null)
                        billingListener.onZingCreditsComplete("", state);
                }
                // Closes after either completion call; returning true afterwards keeps the custom
                // URL from loading.
                ZME_ZC_B_Dialog.this.dismiss();
            }
            else if (url.toLowerCase().startsWith("zmCredits://failed".toLowerCase())) {
                Bundle values = UrlParser.parseCreditsUrl(url);
                Log.d(TAG, "after parse URL : " + values.toString());

                String state = values.getString("state");
                String ret = values.getString("ret");
                // Comparing with the literal as the receiver stays null-safe. -1 cancels with the
                // state, -3 reports not enough money, -2, -4 and -5 give errors with fixed
                // messages, and anything else, including a missing ret, gives "Unknown Error";
                // e.g. ret "-5" calls onZingCreditsError("-5", "This transaction was processed").
                if ("-1".equals(ret)) {
                    billingListener.onZingCreditsCancel(state);
                } else if ("-3".equals(ret)) {
                    billingListener
                            .onZingCreditsNoEnoughMoney("Not enough money in ZingCredits");
                } else if ("-2".equals(ret)) {
                    billingListener.onZingCreditsError(ret,
                            "Data encoded not valid or was expired");
                } else if ("-4".equals(ret)) {
                    billingListener.onZingCreditsError(ret,
                            "You are doing invalid transaction, you're not user login in sdk");
                } else if ("-5".equals(ret)) {
                    billingListener.onZingCreditsError(ret, "This transaction was processed");
                } else if ("-2".equals(ret)) {
                    billingListener.onZingCreditsError(ret,
                            "Data encoded not valid or was expired");
                } else {
                    billingListener.onZingCreditsError(ret, "Unknown Error");
                }
                // The dialog closes after every failed code.
                ZME_ZC_B_Dialog.this.dismiss();
            }
            else if (url.toLowerCase().startsWith("zmCredits://smsdeposit".toLowerCase())) {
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
                // Returns true, so the WebView does not load this URL after the SMS composer is
                // started.
                return true;
            } else if (url.contains("touch")) {
                // Any URL containing "touch" is loaded by the WebView, and the dialog stays open.
                return false;
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Ordinary web links load in place.
                return false;
            }
            // Any other scheme, including handled success and failed URLs, is kept from loading.
            return true;
        }

    }
}
