/*
 * Loan tab of the banking screen: by VIP level and current debt it shows a low-VIP notice, a
 * repayment panel, or a picker of six fixed loan amounts split over two radio groups. The groups'
 * listeners keep one amount checked across both and store it in loanAG. OK sends the loan request
 * through User and opens the Banking activity's waiting dialog. Banking's handler closes that
 * dialog and switches this fragment between picker and repayment panel through traAGenable and
 * traAGdisable.
 */
package com.selnovel.facts.bank;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.LQ.Game;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class BankingLoanFragment extends SFragment {

	Button btn_trano, btn_ok, btn_cancel;
	TextView txt_sono;
	RadioButton radioBtn1, radioBtn2, radioBtn3, radioBtn4, radioBtn5, radioBtn6;
	RadioGroup radioGr1, radioGr2;
	/**
	 * Starts at the first tier's amount, so pressing OK with nothing checked asks for 20000.
	 */
	int loanAG = 20000;
	int tranferAG;
	int ag_vay;
	RelativeLayout content, controll, trano;

	private int checkedRadioButtonId = -1;

	/**
	 * Records the checked id and amount, then clears group 2 with its listener detached so the
	 * clear does not run listener2 and undo this choice.
	 */
	private OnCheckedChangeListener listener1 = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				checkedRadioButtonId = checkedId;
				loanAG = getAG();
				radioGr2.setOnCheckedChangeListener(null);
				radioGr2.clearCheck();
				radioGr2.setOnCheckedChangeListener(listener2);

			}

		}
	};
	private OnCheckedChangeListener listener2 = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				checkedRadioButtonId = checkedId;
				loanAG = getAG();
				radioGr1.setOnCheckedChangeListener(null);
				radioGr1.clearCheck();
				radioGr1.setOnCheckedChangeListener(listener1);
				// Also unchecks each group-1 button by hand after clearCheck.
				for (int i = 0; i < radioGr1.getChildCount(); i++) {
					((RadioButton)radioGr1.getChildAt(i)).setChecked(false);
				}
			}

		}

	};

	/**
	 * Maps the last checked id to its amount, e.g. radioBtn4 gives 2000000. Any other id,
	 * including the starting -1, gives 0.
	 */
	private int getAG() {
		if (checkedRadioButtonId == R.id.radioBtn1) {
			return 20000;
		} else if (checkedRadioButtonId == R.id.radioBtn2) {
			return 100000;
		} else if (checkedRadioButtonId == R.id.radioBtn3) {
			return 500000;
		} else if (checkedRadioButtonId == R.id.radioBtn4) {
			return 2000000;
		} else if (checkedRadioButtonId == R.id.radioBtn5) {
			return 5000000;
		} else if (checkedRadioButtonId == R.id.radioBtn6) {
			return 30000000;
		} else {
			return 0;
		}

	}

	private Banking getBanking() {
		return (Banking)getActivity();
	}

	/**
	 * Used when VIP is below 5: only the notice text is left visible, with no repay button.
	 */
	public void chuaducapvip() {
		trano.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		controll.setVisibility(View.GONE);
		txt_sono.setVisibility(View.VISIBLE);
		txt_sono.setText("Bạn chưa đủ cấp vip để dùng chức năng này.");
		btn_trano.setVisibility(View.GONE);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("Test", "hello");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_banking_loan, container, false);

		String myTag = getTag();
		float textSize = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22f);
		((Banking)getActivity()).setTabFragmentB(myTag);

		trano = (RelativeLayout)rootView.findViewById(R.id.trano);
		content = (RelativeLayout)rootView.findViewById(R.id.content);
		SActivity.setAllChildrenTextSize(rootView, textSize);
		// Views tagged textsize_large get the height-based size plus 2.
		SActivity.setTextSizeByTag(rootView, "textsize_large", textSize + 2);
		controll = (RelativeLayout)rootView.findViewById(R.id.controll);
		txt_sono = (TextView)rootView.findViewById(R.id.txt_sono);
		btn_trano = (Button)rootView.findViewById(R.id.btn_trano);
		radioGr1 = (RadioGroup)rootView.findViewById(R.id.radioGr1);
		radioGr2 = (RadioGroup)rootView.findViewById(R.id.radioGr2);
		radioBtn1 = (RadioButton)radioGr1.findViewById(R.id.radioBtn1);
		radioBtn2 = (RadioButton)radioGr1.findViewById(R.id.radioBtn2);
		radioBtn3 = (RadioButton)radioGr1.findViewById(R.id.radioBtn3);
		radioBtn4 = (RadioButton)radioGr2.findViewById(R.id.radioBtn4);
		radioBtn5 = (RadioButton)radioGr2.findViewById(R.id.radioBtn5);
		radioBtn6 = (RadioButton)radioGr2.findViewById(R.id.radioBtn6);
		btn_ok = (Button)rootView.findViewById(R.id.btn_ok);
		btn_cancel = (Button)rootView.findViewById(R.id.btn_cancel);

		if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
				|| LQ.gameApp == Game.c3lao) {
			btn_trano.setBackgroundResource(R.drawable.nap1_3c);
			btn_ok.setBackgroundResource(R.drawable.bg_bt_taoban_3c);
			btn_cancel.setBackgroundResource(R.drawable.bt_huy_3c);
			btn_cancel.setTextColor(Color.BLACK);
			btn_ok.setTextColor(Color.BLACK);
			btn_trano.setTextColor(Color.BLACK);
			SActivity.setViewSizeByDPy(btn_trano, 90, 33);
			SActivity.setViewSizeByDPy(btn_ok, 90, 33);
			SActivity.setViewSizeByDPy(btn_cancel, 90, 33);
		}
		// Indexes both groups with radioGr1's child count, so the groups must have equal counts
		// (three each here).
		for (int i = 0; i < radioGr1.getChildCount(); i++) {
			radioGr1.getChildAt(i).setEnabled(false);
			radioGr2.getChildAt(i).setEnabled(false);
		}
		int vip = User.getInstance().get_vip();

		// Below VIP 5 only the notice is shown and no listeners are bound; from 5 on, an existing
		// debt shows the repayment panel instead of the picker.
		if (vip < 5) {
			chuaducapvip();
		} else {
			if (User.getInstance().get_AGVay() > 0) {
				traAGenable();
			} else {
				trano.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				controll.setVisibility(View.VISIBLE);
			}
			// Each level from 5 to 10 unlocks one more tier; for example, level 7 enables the
			// first three, from 20000 to 500000.
			if (vip >= 5) {
				radioBtn1.setEnabled(true);
			}
			if (vip >= 6) {
				radioBtn2.setEnabled(true);
			}
			if (vip >= 7) {
				radioBtn3.setEnabled(true);
			}
			if (vip >= 8) {
				radioBtn4.setEnabled(true);
			}
			if (vip >= 9) {
				radioBtn5.setEnabled(true);
			}
			if (vip >= 10) {
				radioBtn6.setEnabled(true);
			}

			radioGr1.setOnCheckedChangeListener(listener1);
			radioGr2.setOnCheckedChangeListener(listener2);

			btn_ok.setOnClickListener(new OnclickWithSoundListener() {

				@Override
				public void OnClickWithSound(View v) {
					User.getInstance().loanAG(loanAG);
					// The dialog is stored on the activity so its handler can dismiss it when the
					// result message arrives. Back can cancel it, but a touch outside cannot.
					getBanking().dialogWaitting = new ProgressDialog(getActivity());
					getBanking().dialogWaitting.setMessage("Đang xử lý giao dịch...");
					getBanking().dialogWaitting.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					getBanking().dialogWaitting.setCancelable(true);
					getBanking().dialogWaitting.setCanceledOnTouchOutside(false);
					getBanking().dialogWaitting.show();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		}

		return rootView;
	}

	/**
	 * Called by Banking after a 901 message to bring back the picker.
	 */
	public void traAGdisable() {
		trano.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
		controll.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebinds the repay button on each call. Repayment needs a balance at least equal to the debt:
	 * 15000 against 20000 gives a toast, while equal amounts go to User.traAG.
	 */
	public void traAGenable() {
		trano.setVisibility(View.VISIBLE);
		content.setVisibility(View.GONE);
		controll.setVisibility(View.GONE);
		ag_vay = User.getInstance().get_AGVay();
		txt_sono.setText("Bạn đang nợ " + User.getInstance().get_AGVay() + " " + LQ.getCoin());
		btn_trano.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				if (User.getInstance().get_ag() < User.getInstance().get_AGVay()) {
					User.getSActivity().showShortToast(
							"Bạn không đủ " + LQ.getCoin() + " để trả");
				} else {
					User.getInstance().traAG();
				}
			}
		});
	}
}
