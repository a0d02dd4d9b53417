/*
 * An activity shown as a borderless dialog for reading a mail, replying to it, or writing a new
 * one. onCreate inflates the layout, sizes it through initUI, then reads intent extras. "email"
 * selects reply mode, which prefills the address and body. "feedback" prefills only the address.
 * What the OK button does depends on the mode: it claims attached ag through User.getAGMail,
 * switches the dialog into compose mode, or sends through User.sendEmail and closes.
 */
package com.welvivio.ui.threeC;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class DialogReadingMail3C extends SActivity {
	EditText add;
	EditText content;
	RelativeLayout root;
	Button bt_ok;
	Button bt_huy;
	String s_add;
	String s_content;
	boolean isReplyMail = false;
	boolean isFeedBack = false;
	int ag = 0;
	int id = 0;

	/**
	 * Every message is ignored: the callback returns false without acting on it.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	@Override
	public Handler getHandler() {
		return handler;
	}

	public void initUI() {
		// Runs only after the fields are assigned in onCreate, since each call here uses those
		// views.
		setViewSizeByDPy(root, 340, 200);
		setViewHeightByDPy(add, 30);
		setMarginLeftByRelativeByDpy(add, 10);
		setMarginTopByRelativeByDpy(add, 10);
		setMarginRightByRelativeByDpy(add, 10);

		setViewHeightByDPy(content, 110);
		setMarginLeftByRelativeByDpy(content, 10);
		setMarginRightByRelativeByDpy(content, 10);
		setMarginTopByRelativeByDpy(content, 10);

		add.setPadding(dpyToPx(4), 0, 0, 0);
		content.setPadding(dpyToPx(4), 0, 0, 0);

		setViewSizeByDPy(bt_ok, 80, 25);
		setMarginLeftByRelativeByDpy(bt_ok, 10);
		setMarginTopByRelativeByDpy(bt_ok, 8);
		setViewSizeByDPy(bt_huy, 80, 25);
		setMarginLeftByRelativeByDpy(bt_huy, 10);
		setMarginTopByRelativeByDpy(bt_huy, 8);

		setViewTextSize(bt_ok, TEXTSIZE);
		setViewTextSize(bt_huy, TEXTSIZE);

		// long-message text variation
		add.setInputType(80);
		// no extract UI, no fullscreen; "next" action for the address, "done" for the content
		add.setImeOptions(301989893);
		content.setImeOptions(301989894);
		content.setMovementMethod(new ScrollingMovementMethod());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView; the zero-colour
		// drawable makes the window background transparent.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_readingemail_3c);
		root = (RelativeLayout) findViewById(R.id.root);
		add = (EditText) findViewById(R.id.add);
		content = (EditText) findViewById(R.id.content);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_huy = (Button) findViewById(R.id.bt_huy);
		initUI();

		// The starting intent must carry extras, because getExtras is used here without a null
		// check.
		isReplyMail = getIntent().getExtras()
				.getBoolean("email");
		if (isReplyMail) {
			bt_ok.setText(R.string.c3_mail_txt_traloi);
			s_add = getIntent().getExtras().getString("add");
			s_content = getIntent().getExtras().getString("content");
			ag = getIntent().getExtras().getInt("ag");
			id = getIntent().getExtras().getInt("id");
			add.setText(s_add);
			// With ag above zero, the body gets a prefix of the formatted amount plus
			// LQ.getCoin(), and OK becomes a claim button.
			if (ag > 0) {
				s_content = "(" + UtilGame.formatAG(ag) + ") "
						+ LQ.getCoin() + "\n" + s_content;
				content.setText(s_content);
				bt_ok.setText(getString(R.string.c3_bank_txt_nhangold) + " "
						+ LQ.getCoin());
			} else {
				content.setText(s_content);
			}
		}

		isFeedBack = getIntent().getExtras()
				.getBoolean("feedback");
		// The two flags are read independently, so an intent with both set runs reply setup first
		// and then overwrites the address again here.
		if (isFeedBack) {
			s_add = getIntent().getExtras().getString("add");
			add.setText(s_add);
			content.requestFocus();
		}

		bt_huy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isReplyMail) {
					if (ag > 0) {
						// The single mail id is wrapped in a JSON array for the claim request; the
						// dialog stays open afterwards.
						ArrayList<Integer> emailIds = new ArrayList<Integer>();
						emailIds.add(id);
						JSONArray json = new JSONArray(emailIds);
						User.getInstance().getAGMail(json);
					} else {
						// A reply without ag turns this dialog into compose mode in place: the
						// address stays, the body is cleared, and the next click takes the send
						// branch below.
						isReplyMail = false;
						bt_ok.setText(R.string.c3_btn_send);
						content.setText("");
						content.requestFocus();
					}
				} else {
					s_add = ((TextView) findViewById(R.id.add)).getText()
							.toString();
					s_content = ((TextView) findViewById(R.id.content))
							.getText().toString();
					// An empty address or body shows an error toast and keeps the dialog open;
					// only a complete pair is sent, and then the dialog closes.
					if (s_add != null && s_content != null
							&& !s_add.equalsIgnoreCase("")
							&& !s_content.equalsIgnoreCase("")) {
						User.getInstance().sendEmail(s_add, s_content);
						finish();
					} else {
						User.getSActivity().showShortToast(
								getString(R.string.c3_reg_error1));
					}
				}
			}
		});
	}
}
