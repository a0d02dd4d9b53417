package com.welvivio.ui.langquat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovel.facts.baimayman.LuckyCardGame;
import com.selnovel.facts.bank.Banking;
import com.selnovel.facts.chatroom.ChatRoom;
import com.selnovel.facts.daugia.AuctionGame;
import com.selnovel.facts.mail.MailBox;
import com.selnovel.facts.personalInfo.PersonalInfo;
import com.selnovel.facts.setting.Setting;
import com.selnovel.facts.topLQ.TopLQ;
import com.selnovel.facts.xoso.XoSoGame;
import com.selnovel.interfaces.IDismissWDialog;
import com.selnovel.interfaces.IUpdateUserInfo;
import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.ui.dialogs.ChangeMoney;
import com.selnovel.ui.dialogs.DailyBonus;
import com.selnovel.ui.dialogs.DialogAdvancePassword;
import com.selnovel.ui.dialogs.InviteFBDialog;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * The langquat screen after logging in to a game: the way to its rooms (WaitingRoom), quick join,
 * table creation, top-up and the langquat features.
 */
public class GameOption extends SActivity implements IUpdateUserInfo, IDismissWDialog {
	private static final int LUCKYCARD = 301;

	/** The second-password prompt; GameDataNetwork closes it when the server accepts the password. */
	public Dialog pdialog;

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameoption);

		findViewById(R.id.go_waitingroom).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				intentToActivity(WaitingRoom.class);
			}
		});
		findViewById(R.id.go_quickjoin).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				TelvetraClient.getInstance().sendQuickJoinGame();
				showWaitingDialogWithTitle(getString(R.string.c3_lobby_quickjion));
			}
		});
		findViewById(R.id.go_newgame).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				// the stake options come first; their answer opens the create screen
				sendCreateTable();
			}
		});
		findViewById(R.id.go_payment).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				gotoPayment();
			}
		});
		findViewById(R.id.go_luckycard).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				intentForResult(LuckyCardGame.class, LUCKYCARD);
			}
		});
		int[] ids = { R.id.go_banking, R.id.go_mailbox, R.id.go_top, R.id.go_chatroom, R.id.go_xoso,
				R.id.go_auction, R.id.go_changemoney, R.id.go_password, R.id.go_personalinfo,
				R.id.go_invitefb, R.id.go_setting };
		Class<?>[] screens = { Banking.class, MailBox.class, TopLQ.class, ChatRoom.class, XoSoGame.class,
				AuctionGame.class, ChangeMoney.class, DialogAdvancePassword.class, PersonalInfo.class,
				InviteFBDialog.class, Setting.class };
		for (int i = 0; i < ids.length; i++) {
			final Class<?> screen = screens[i];
			findViewById(ids[i]).setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					intentToActivity(screen);
				}
			});
		}
		updateUserInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("forcedLogout", false)) {
			forcedLogoutPromt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUserInfo();
	}

	@Override
	public void updateUserInfo() {
		((TextView) findViewById(R.id.go_username)).setText(User.getInstance().getDisplayName());
		((TextView) findViewById(R.id.go_ag)).setText(UtilGame.formatAG(User.getInstance().get_ag()) + " " + LQ.getCoin());
		((TextView) findViewById(R.id.go_lq)).setText(UtilGame.formatAG(User.getInstance().get_lq()) + " LQ");
		UrlImageViewHelper.setUrlDrawable((ImageView) findViewById(R.id.go_avatar), User.getInstance().avatar_url);
	}

	@Override
	public void dismissWDialog() {
		dismissWaitingDialog();
	}

	/** Opens the daily bonus when the server says one is due (User._pd). */
	public void showDailyBonus() {
		if (User._pd > 0) {
			intentToActivity(DailyBonus.class);
		}
	}

	/** Mail type 1 is from the administrators, 2 a transfer of AG (received in the bank). */
	public void emailReceiverNotify(final int mailType) {
		if (mailType <= 0) {
			return;
		}
		SDialog dialog = new SDialog(this);
		if (mailType == 1) {
			dialog.setContent("Bạn nhận được thư từ ban quản trị. Bạn có muốn xem thư không?");
		} else {
			dialog.setContent("Bạn nhận được thư chuyển " + LQ.getCoin() + ". Bạn có muốn xem thư không?");
		}
		dialog.setNegativeText("Xem thư");
		dialog.setNegativeOnClick(new OnDialogButtonClickListener(dialog) {
			@Override
			public void onClick(View v) {
				intentToActivity(mailType == 2 ? Banking.class : MailBox.class);
				dialog.dismiss();
			}
		});
		dialog.setPositiveText("Lúc khác");
		dialog.setPositiveOnClick(new OnDialogButtonClickListener(dialog) {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show(0.95f, 0.4f);
	}

	/** Asks for the second password (User._pass > 0) before the account can be used. */
	public void showInputPasswordDialog() {
		pdialog = new Dialog(this);
		pdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pdialog.setContentView(R.layout.activity_input_password);
		pdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final EditText input = (EditText) pdialog.findViewById(R.id.pwd);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		pdialog.findViewById(R.id.sendpwd).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				User.getInstance().openPass2(input.getText().toString());
				showWaitingDialog();
			}
		});
		pdialog.findViewById(R.id.logout).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				pdialog.dismiss();
				reLogin();
			}
		});
		pdialog.setCancelable(false);
		pdialog.setCanceledOnTouchOutside(false);
		pdialog.show();
	}
}
