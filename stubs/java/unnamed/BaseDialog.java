// Stand-in for the social sign-in SDK's web dialog (bundled SDK code that is not in the project):
// a Dialog holding a WebView, with the constructors, fields and loadUrl the sign-in and credits
// dialogs use. Subclasses set webViewClient and mUrl in their constructors; the page loads when
// the dialog is first shown.
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.zing.lang.LanguageEnum;
import com.android.zing.lang.MultiLanguage;

public class BaseDialog extends Dialog {

	protected WebViewClient webViewClient;
	protected String mUrl;
	protected ProgressDialog progressDialog;
	private WebView webView;

	/** Fills the screen. */
	public BaseDialog(Context context, String url, LanguageEnum language) {
		this(context, url, false, language);
	}

	/** isLoginWebview: a window over the caller's screen rather than the whole screen. */
	public BaseDialog(Context context, String url, boolean isLoginWebview, LanguageEnum language) {
		super(context, isLoginWebview ? android.R.style.Theme_Dialog
				: android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.mUrl = url;
		progressDialog = new ProgressDialog(context);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		progressDialog.setMessage(MultiLanguage.getInstance().lang_loading(language));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		if (webViewClient != null) {
			webView.setWebViewClient(webViewClient);
		}
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadUrl(mUrl);
	}

	public void loadUrl(String url) {
		if (webView != null && url != null) {
			webView.loadUrl(url);
		}
	}
}
