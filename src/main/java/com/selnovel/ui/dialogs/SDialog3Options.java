package com.selnovel.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selnovel.interfaces.ISDialog;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

/**
 * SDialog with a third, neutral button between the positive and the negative one.
 */
public class SDialog3Options extends Dialog implements ISDialog {
	private Button btn_positive;
	private Button btn_neutral;
	private Button btn_negative;
	private TextView tv_content;
	private View rootView;
	private SActivity hostActivity;

	/**
	 * As in SDialog, only an SActivity host is kept, and without one the dialog is never shown.
	 */
	public SDialog3Options(Activity context) {
		super(context);
		if (context instanceof SActivity) {
			hostActivity = (SActivity) context;
		}
		rootView = getLayoutInflater().inflate(R.layout.sdialog_3options, null);
		btn_positive = (Button) rootView.findViewById(R.id.positive_btn);
		btn_neutral = (Button) rootView.findViewById(R.id.neutral_btn);
		btn_negative = (Button) rootView.findViewById(R.id.negative_btn);
		tv_content = (TextView) rootView.findViewById(R.id.content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
	}

	public void setContent(String content) {
		tv_content.setText(content);
	}

	public void setPositiveText(String text) {
		btn_positive.setText(text);
	}

	public void setNeutralText(String text) {
		btn_neutral.setText(text);
	}

	public void setNegativeText(String text) {
		btn_negative.setText(text);
	}

	public void setPositiveOnClick(OnDialogButtonClickListener listener) {
		btn_positive.setOnClickListener(listener);
	}

	public void setNeutralOnClick(OnDialogButtonClickListener listener) {
		btn_neutral.setOnClickListener(listener);
	}

	public void setNegativeOnClick(OnDialogButtonClickListener listener) {
		btn_negative.setOnClickListener(listener);
	}

	public void showExplicit(int width, int height) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootView);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(getWindow().getAttributes());
			params.width = width;
			params.height = height;
			getWindow().setAttributes(params);
			if (hostActivity != null && !hostActivity.isFinishing()) {
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
