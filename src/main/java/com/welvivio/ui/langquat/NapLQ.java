package com.welvivio.ui.langquat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnovel.facts.payment.NapSMSFragment;
import com.selnovel.facts.payment.NapSMSFragment2;
import com.selnovel.facts.payment.NapTheFragment;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

/**
 * Top-up for Zing users (SActivity.gotoPayment): the SMS lists and the card form the config
 * allows (LQ.IAPi), and the exchange of LQ into AG. The server's "uag" after a top-up closes it.
 */
public class NapLQ extends SActivity {

	Handler handler = new Handler(new Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			// 111: the exchange's result, the new LQ (arg1) and AG (arg2), as ChangeMoney shows it
			if (msg.what == 111) {
				User.getInstance().set_lq(msg.arg1);
				User.getInstance().set_ag(msg.arg2);
				showLQ();
				showInfoDialog("Tài khoản của bạn có " + msg.arg1 + " LQ và " + msg.arg2 + LQ.getCoin());
				return true;
			}
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nap_lq);

		View sms = findViewById(R.id.nap_sms);
		View card = findViewById(R.id.nap_card);
		sms.setVisibility(LQ.IAPi.sms ? View.VISIBLE : View.GONE);
		card.setVisibility(LQ.IAPi.card ? View.VISIBLE : View.GONE);
		sms.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				show(User.isDualSim ? new NapSMSFragment() : new NapSMSFragment2());
			}
		});
		card.setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				show(new NapTheFragment());
			}
		});
		findViewById(R.id.nap_lq_change).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				try {
					User.getInstance().changeLQtoAG(Integer.parseInt(((EditText) findViewById(R.id.nap_lq_amount)).getText().toString()));
					showWaitingDialog();
				} catch (NumberFormatException e) {
					showShortToast("Bạn cần nhập số LQ muốn đổi");
				}
			}
		});
		findViewById(R.id.nap_close).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		showLQ();
		if (LQ.IAPi.sms) {
			show(User.isDualSim ? new NapSMSFragment() : new NapSMSFragment2());
		} else if (LQ.IAPi.card) {
			show(new NapTheFragment());
		}
	}

	private void show(Fragment page) {
		getSupportFragmentManager().beginTransaction().replace(R.id.nap_content, page).commit();
	}

	private void showLQ() {
		((TextView) findViewById(R.id.nap_lq)).setText(UtilGame.formatAG(User.getInstance().get_lq()) + " LQ");
	}
}
