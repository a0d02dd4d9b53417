/*
 * A game-themed dialog whose layout, fonts, colours and sizes are picked in the constructor from
 * the current game in LQ.gameApp. Callers fill it through the content and button setters and then
 * display it with one of three show methods. show attaches the prepared view as it is, show(float,
 * float) sizes the window relative to the shorter screen side, and showExplicit uses exact pixel
 * sizes. Each of them displays the window only when the host is a SActivity that is not finishing.
 * In the branches that include it, the invitation checkbox writes its state both to default shared
 * preferences and to the static SActivity.nhanloimoi flag.
 */
package com.selnovel.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.interfaces.ISDialog;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

/**
 * Custom Dialog của game
 */
public class SDialog extends Dialog implements ISDialog {
	private Button	btn_positive;
	public Button	btn_negative;
	private TextView				tv_content;
	private View					rootView;
	/**
	 * Stays null when the constructing Activity is not a SActivity, and in that case none of the
	 * show methods will actually display the dialog.
	 */
	private SActivity				hostActivity;
	/**
	 * Kept separately from the view text so that setTimeCountDown can rebuild the message with a
	 * counter appended.
	 */
	public String					content;
	public RelativeLayout relay_ivp;

	TextView text;
	public CheckBox chk2;

	/**
	 * Every branch sets tv_content, which the scrolling setup after the branches dereferences.
	 * LQ.gameApp therefore has to be one of the listed games when this runs.
	 */
	public SDialog(Activity context) {
		super(context);
		
		if (context instanceof SActivity) {
			hostActivity = (SActivity) context;
		}
		LayoutInflater inflater = getLayoutInflater();
		if (LQ.gameApp == LQ.Game.langquat) {
			rootView = inflater.inflate(R.layout.sdialog, null);
			btn_positive = (Button) rootView.findViewById(R.id.positive_btn);
			btn_negative = (Button) rootView.findViewById(R.id.negative_btn);
			tv_content = (TextView) rootView.findViewById(R.id.content);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			rootView = inflater.inflate(R.layout.sdialog_dautruong, null);
			btn_positive = (Button) rootView.findViewById(R.id.positive_btn);
			btn_negative = (Button) rootView.findViewById(R.id.negative_btn);
			tv_content = (TextView) rootView.findViewById(R.id.content);
			
			relay_ivp = (RelativeLayout) rootView.findViewById(R.id.relay_ivp);
			relay_ivp.setVisibility(View.GONE);
			
			text = (TextView) rootView.findViewById(R.id.text);
			text.setTypeface(SActivity.typeface2);
			btn_negative.setTypeface(SActivity.typeface1);
			btn_positive.setTypeface(SActivity.typeface1);
			
			chk2 = (CheckBox) rootView.findViewById(R.id.chk2);
			// The box is checked before its listener is attached, so this initial state writes
			// nothing to preferences.
			chk2.setChecked(true);
			chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences pres= PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
					System.out.println("nhanloimoi request " +isChecked);
					// commit writes synchronously. The static flag is updated as well, so other
					// code can read the choice without going back to preferences.
					pres.edit().putBoolean("nhanloimoi",isChecked).commit();
					System.out.println("nhanloimoi" +pres.getBoolean("nhanloimoi",true));
					SActivity.nhanloimoi = isChecked;
				}
			});
			tv_content.setTypeface(SActivity.typeface2);
			tv_content.setPadding(SActivity.dpyToPx(15), 0, SActivity.dpyToPx(15), 0);
			
			SActivity.setViewSizeByDPy(btn_negative, 110, 40);
			SActivity.setViewSizeByDPy(btn_positive, 110, 40);
			
			rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancel();
				}
			});
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.cancel), 40, 30);
		} else if (LQ.gameApp == LQ.Game.c3	|| LQ.gameApp == LQ.Game.fun52
				|| LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
			// These games reuse the dautruong layout but restyle it with their own backgrounds and
			// text colours, and they hide the cancel control.
			rootView = inflater.inflate(R.layout.sdialog_dautruong, null);
			LinearLayout llRoot = (LinearLayout) rootView.findViewById(R.id.root);
			
			btn_positive = (Button) rootView.findViewById(R.id.positive_btn);
			btn_negative = (Button) rootView.findViewById(R.id.negative_btn);
			tv_content = (TextView) rootView.findViewById(R.id.content);
			
			relay_ivp = (RelativeLayout) rootView.findViewById(R.id.relay_ivp);
			relay_ivp.setVisibility(View.GONE);
			
			text = (TextView) rootView.findViewById(R.id.text);
			
			if (LQ.gameApp == LQ.Game.c3 || LQ.gameApp == LQ.Game.c3kh || LQ.gameApp == LQ.Game.c3lao) {
				llRoot.setBackgroundResource(R.drawable.bg_readingemail_3c);			
				btn_positive.setBackgroundResource(R.drawable.nap1_3c);
				btn_negative.setBackgroundResource(R.drawable.nap1_3c);
				
				btn_negative.setTextColor(Color.parseColor("#000000"));
				btn_positive.setTextColor(Color.parseColor("#000000"));
				
			} else if(LQ.gameApp == LQ.Game.fun52){
				llRoot.setBackgroundResource(R.drawable.bg_readingmail_52fun);
				btn_positive.setBackgroundResource(R.drawable.bg_button_52fun);
				btn_negative.setBackgroundResource(R.drawable.bg_button_52fun);
				btn_negative.setTextColor(Color.parseColor("#ffffff"));
				btn_positive.setTextColor(Color.parseColor("#ffffff"));
			}
			
			SActivity.setViewTextSize(text, SActivity.TEXTSIZE);
			text.setTextColor(Color.parseColor("#ffffff"));
			
			chk2 = (CheckBox) rootView.findViewById(R.id.chk2);
			chk2.setChecked(true);
			chk2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences pres= PreferenceManager.getDefaultSharedPreferences(User.getSActivity());
					System.out.println("nhanloimoi request " +isChecked);
					pres.edit().putBoolean("nhanloimoi",isChecked).commit();
					System.out.println("nhanloimoi" +pres.getBoolean("nhanloimoi",true));
					SActivity.nhanloimoi = isChecked;
				}
			});
			tv_content.setTextColor(Color.parseColor("#ffffff"));
			tv_content.setPadding(SActivity.dpyToPx(5), 0,	SActivity.dpyToPx(5), 0);
			
			SActivity.setViewSizeByDPy(btn_negative, 110, 30);
			SActivity.setViewSizeByDPy(btn_positive, 110, 30);
			SActivity.setViewTextSize(btn_negative, SActivity.TEXTSIZE + 1.0f);
			SActivity.setViewTextSize(btn_positive, SActivity.TEXTSIZE + 1.0f);
			
			rootView.findViewById(R.id.cancel).setVisibility(View.GONE);
		}

		tv_content.setMovementMethod(new ScrollingMovementMethod());

		if (LQ.gameApp == LQ.Game.c3lao) {
			// Lao text needs a font bundled in the app's assets. Applying it recursively to the
			// whole tree covers the buttons and the checkbox, since both extend TextView.
			Typeface font = Typeface.createFromAsset(context.getAssets(),	"fonts/NotoSansLao-Regular.ttf");
			setAppFont((ViewGroup) rootView, font, true);
		}

	}

	/**
	 * In the langquat layout, the separate cbar view is hidden along with the button.
	 */
	public void invisibleNegativeButton() {
		btn_negative.setVisibility(View.GONE);
		if (LQ.gameApp == LQ.Game.langquat)
			rootView.findViewById(R.id.cbar).setVisibility(View.GONE);
	}

	/**
	 * Walks the view tree depth-first and applies the typeface to every TextView. For other leaf
	 * views, when reflect is true, it calls their own public setTypeface(Typeface) if they have
	 * one. Views without that method throw, and the exception is ignored so the walk continues.
	 */
	final void setAppFont(ViewGroup mContainer, Typeface mFont, boolean reflect) {
		if (mContainer == null || mFont == null)
			return;

		final int mCount = mContainer.getChildCount();

		// Loop through all of the children.
		for (int i = 0; i < mCount; ++i) {
			final View mChild = mContainer.getChildAt(i);
			if (mChild instanceof TextView) {
				// Set the font if it is a TextView.
				((TextView) mChild).setTypeface(mFont);
			} else if (mChild instanceof ViewGroup) {
				// Recursively attempt another ViewGroup.
				setAppFont((ViewGroup) mChild, mFont, true);
			} else if (reflect) {
				try {
					mChild.getClass().getMethod("setTypeface", Typeface.class)
							.invoke(mChild, mFont);
				} catch (Exception e) {
				}
			}
		}
	}

	public void setContent(String content) {
		this.content = content;
		tv_content.setText(content);
	}

	public void setNegativeOnClick(	OnDialogButtonClickListener onDialogButtonClickListener) {
		btn_negative.setOnClickListener(onDialogButtonClickListener);
	}

	public void setNegativeText(String string) {
		btn_negative.setText(string);
		btn_negative.setVisibility(View.VISIBLE);
	}

	public void setPositiveOnClick(
			OnDialogButtonClickListener onDialogButtonClickListener) {
		btn_positive.setOnClickListener(onDialogButtonClickListener);
	}

	public void setPositiveText(String content) {
		btn_positive.setText(content);
	}

	/**
	 * Appends the number to the stored content. For example, content "Wait" with i = 5 shows "Wait
	 * 5". If setContent was never called, Java string concatenation turns the null into "null 5".
	 */
	public void setTimeCountDown(int i) {
		tv_content.setText(content + " " + i);
	}

	@Override
	public void show() {
		try {
			// The content view is attached only the first time. On later calls rootView already
			// has a parent, and requesting a window feature after content is set is not allowed.
			if (rootView.getParent() == null) {
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(rootView);
			}
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if (hostActivity != null && !hostActivity.isFinishing()) {
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The window is sized from the shorter screen side. For example, a 1920x1080 screen with
	 * scales 0.9 and 0.5 gives a window 972 px wide and 540 px high.
	 */
	public void show(float scaleWidth, float scaleHeight) {
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootView);
			DisplayMetrics metrics = getContext().getResources()
					.getDisplayMetrics();
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.copyFrom(getWindow().getAttributes());

			final int screenSize = metrics.heightPixels < metrics.widthPixels ? metrics.heightPixels
					: metrics.widthPixels;
			params.width = (int) (screenSize * scaleWidth);
			params.height = (int) (screenSize * scaleHeight);

			getWindow().setAttributes(params);
			if (hostActivity != null && !hostActivity.isFinishing()) {
				super.show();
			}

			// The base font size is a twentieth of the screen height in pixels, converted to sp.
			// Each game then offsets it: langquat uses the base minus 2.5 for the text and minus
			// 1.5 for the buttons, while dautruong uses the base minus 1.5 for the text and plus 5
			// for the buttons.
			int prefixFontSize = (int) UtilGame.pixelsToSp(User.getSActivity(),
				SActivity.displaymetrics.heightPixels / 20);
			if (LQ.gameApp == LQ.Game.langquat) {
				tv_content.setTextSize(prefixFontSize - 2.5f);
				btn_negative.setTextSize(prefixFontSize - 1.5f);
				btn_positive.setTextSize(prefixFontSize - 1.5f);
				SActivity.setViewHeightByDPy(rootView.findViewById(R.id.btngroup), 34);
			} else
				if (LQ.gameApp == LQ.Game.dautruong) {
				tv_content.setTextSize(prefixFontSize - 1.5f);
				btn_negative.setTextSize(prefixFontSize + 5);
				btn_positive.setTextSize(prefixFontSize + 5);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like show(float, float), but width and height are exact pixel values rather than fractions
	 * of the screen.
	 */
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

			int prefixFontSize = (int) UtilGame.pixelsToSp(User.getSActivity(),
				SActivity.displaymetrics.heightPixels / 20);
			if (LQ.gameApp == LQ.Game.langquat) {
				tv_content.setTextSize(prefixFontSize - 2.5f);
				btn_negative.setTextSize(prefixFontSize - 1.5f);
				btn_positive.setTextSize(prefixFontSize - 1.5f);
				SActivity.setViewHeightByDPy(rootView.findViewById(R.id.btngroup), 34);
			} else if (LQ.gameApp == LQ.Game.dautruong) {
				tv_content.setTextSize(prefixFontSize - 1.5f);
				btn_negative.setTextSize(prefixFontSize + 5);
				btn_positive.setTextSize(prefixFontSize + 5);
				
				// In dautruong each button takes 7/20 of the window width, computed with integer
				// arithmetic. For example, a width of 800 gives 5600 / 20 = 280 px per button.
				btn_positive.getLayoutParams().width = params.width *7/20;
				btn_negative.getLayoutParams().width = params.width * 7/20;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
