/*
 * Builds and shows a stake-entry dialog for one match outcome. The constructor picks a layout by
 * LQ.gameApp, and initialize sizes and colours the views for that game, labels the two teams and
 * the chosen outcome, and wires the close button, the confirm button and a key listener on the
 * stake field. The confirm button and Enter or Search on the field both parse the typed whole
 * number into a JSON packet with evt "fb", AG, Bet and ID, hand it to TelvetraClient and dismiss
 * the dialog. Every key event also recomputes the payout preview as stake times r. Callers
 * construct the dialog and then call showExplicit, which attaches rootView and sets the window
 * size.
 */
package com.selnovel.facts.bongda;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.Log;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONException;
import org.json.JSONObject;

public class BDDialog extends Dialog {

	private LinearLayout rootView;
	private Activity activity;

	/**
	 * The match being bet on. Only its tran text is read here, and that text must hold two team
	 * names separated by " - ".
	 */
	private BongDa_fragment_1.BDItem item;
	/**
	 * Multiplier for the payout preview: the stake, after any langquat scaling, times r, truncated
	 * to a long.
	 */
	private double r;
	/**
	 * Outcome code, sent unchanged as Bet. Code 1 labels team A's win, 2 labels the c3_bongda_hoa
	 * string and 3 labels team B's win.
	 */
	private int bet;
	private int ID;
	/**
	 * edt and dukien are assigned only inside the game branches of initialize. The listeners and
	 * the preview text read them after that.
	 */
	private EditText edt;
	private TextView dukien;

	/**
	 * The fields are stored before initialize runs, because its labels and listeners read item,
	 * bet and ID. langquat and fun52 share bddialog, while dautruong and the three c3 values share
	 * bddialog_dautruong.
	 */
	public BDDialog(Activity c, BongDa_fragment_1.BDItem item, double r, int bet, int ID) {
		super(c);
		this.activity = c;
		LayoutInflater inflater = getLayoutInflater();
		if (LQ.gameApp == LQ.Game.langquat
				|| LQ.gameApp == LQ.Game.fun52) {
			rootView = (LinearLayout) inflater.inflate(R.layout.bddialog, null);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			rootView = (LinearLayout) inflater.inflate(
					R.layout.bddialog_dautruong, null);
		} else if (LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			rootView = (LinearLayout) inflater.inflate(
					R.layout.bddialog_dautruong, null);
		}
		this.item = item;
		this.r = r;
		this.bet = bet;
		this.ID = ID;
		initialize();
	}

	/**
	 * Runs once, from the constructor. One branch sizes views for langquat and fun52, the other
	 * for dautruong and c3; the shared steps after both branches set the preview, the listeners
	 * and the labels.
	 */
	private void initialize() {
		// khoi tao view
		if (LQ.gameApp == LQ.Game.langquat
				|| LQ.gameApp == LQ.Game.fun52) {
			rootView.setPadding(SActivity.dpyToPx(5), SActivity.dpyToPx(5),
					SActivity.dpyToPx(5), SActivity.dpyToPx(5));
			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.rl1), 25);
			SActivity.setViewWidthByDPy(rootView.findViewById(R.id.center), 50);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.close), 20,
					20);

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.tv1), 35);

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.rl2), 35);
			SActivity.setViewWidthByDPy(rootView.findViewById(R.id.edt), 100);
			rootView.findViewById(R.id.edt).setPadding(
					SActivity.dpyToPx(5), SActivity.dpyToPx(5),
					SActivity.dpyToPx(5), SActivity.dpyToPx(5));

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.tv2), 35);

			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.positive_btn),
					100, 30);
			rootView.findViewById(R.id.positive_btn).setPadding(
					SActivity.dpyToPx(4), SActivity.dpyToPx(4),
					SActivity.dpyToPx(4), SActivity.dpyToPx(4));
			edt = (EditText) rootView.findViewById(R.id.edt);
			dukien = (TextView) rootView.findViewById(R.id.tv2);

			((TextView) rootView.findViewById(R.id.txt1)).setText(activity
					.getString(R.string.sogolddat).replace("/Gold/",
							LQ.getCoin()));
			// fun52 uses the same layout but hides txt2.
			if (LQ.gameApp == LQ.Game.fun52)
				((TextView) rootView.findViewById(R.id.txt2))
						.setVisibility(View.INVISIBLE);
			// Text size follows screen height. A 1100 px tall screen gives 1100 / 22 = 50 px,
			// converted to sp; "medium" text is set one smaller and "large" text one larger.
			float height = SActivity.displaymetrics.heightPixels;

			float textsize = SActivity.pixelsToSp(height / 22);
			SActivity.setTextSizeByTag(rootView, "medium", textsize - 1);
			SActivity.setTextSizeByTag(rootView, "large", textsize + 1);

		} else if (LQ.gameApp == LQ.Game.dautruong
				|| LQ.gameApp == LQ.Game.c3
				|| LQ.gameApp == LQ.Game.c3kh
				|| LQ.gameApp == LQ.Game.c3lao) {
			// The dautruong and c3 layout gets its own sizes, left margins and a dark text colour
			// on every label.
			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.rl1), 25);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.center), 30,
					30);
			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.close), 23,
					23);

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.tv1), 35);

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.rl2), 35);
			SActivity.setViewWidthByDPy(rootView.findViewById(R.id.edt), 100);
			rootView.findViewById(R.id.edt).setPadding(
					SActivity.dpyToPx(5), SActivity.dpyToPx(5),
					SActivity.dpyToPx(5), SActivity.dpyToPx(5));

			SActivity.setViewHeightByDPy(rootView.findViewById(R.id.tv2), 35);

			SActivity.setViewSizeByDPy(rootView.findViewById(R.id.positive_btn),
					100, 40);
			edt = (EditText) rootView.findViewById(R.id.edt);
			dukien = (TextView) rootView.findViewById(R.id.tv2);

			float height = SActivity.displaymetrics.heightPixels;

			float textsize = SActivity.pixelsToSp(height / 22);
			SActivity.setTextSizeByTag(rootView, "medium", textsize - 1);
			// In this branch both tags get textsize - 1.
			SActivity.setTextSizeByTag(rootView, "large", textsize - 1);

			((LinearLayout.LayoutParams) rootView.findViewById(R.id.tv1)
					.getLayoutParams()).leftMargin = SActivity
					.dpxToPx(13);
			((LinearLayout.LayoutParams) rootView.findViewById(R.id.rl2)
					.getLayoutParams()).leftMargin = SActivity
					.dpxToPx(13);
			((LinearLayout.LayoutParams) rootView.findViewById(R.id.tv2)
					.getLayoutParams()).leftMargin = SActivity
					.dpxToPx(13);
			((Button) rootView.findViewById(R.id.positive_btn))
					.setTypeface(SActivity.typeface1);
			((Button) rootView.findViewById(R.id.positive_btn))
					.setTextColor(Color.parseColor("#f2c763"));
			((Button) rootView.findViewById(R.id.positive_btn))
					.setTextSize(SActivity.TEXTSIZE + 5);

			((TextView) rootView.findViewById(R.id.tvt1))
					.setTextColor(Color.parseColor("#5e0e08"));
			((TextView) rootView.findViewById(R.id.tvt2))
					.setTextColor(Color.parseColor("#5e0e08"));
			((TextView) rootView.findViewById(R.id.tv1))
					.setTextColor(Color.parseColor("#5e0e08"));
			((TextView) rootView.findViewById(R.id.tv3))
					.setTextColor(Color.parseColor("#5e0e08"));
			((TextView) rootView.findViewById(R.id.tv3)).setText(activity
					.getString(R.string.sogolddat).replace("/Gold/",
							LQ.getCoin()));
			((TextView) rootView.findViewById(R.id.txt_dvi))
					.setTextColor(Color.parseColor("#5e0e08"));
			((TextView) rootView.findViewById(R.id.txt_dvi)).setText(" "
					+ LQ.getCoin());

			((TextView) rootView.findViewById(R.id.tv2))
					.setTextColor(Color.parseColor("#5e0e08"));

			// The c3 variants then override the backgrounds, the close icon size and margins, and
			// turn every label white. This must come after the dark colours above, because these
			// calls overwrite them.
			if ((LQ.gameApp == LQ.Game.c3)
					|| (LQ.gameApp == LQ.Game.c3kh)
					|| (LQ.gameApp == LQ.Game.c3lao)) {
				rootView.findViewById(R.id.root).setBackgroundResource(
						R.drawable.bg_invite_3c);
				((ImageView) rootView.findViewById(R.id.close))
						.setImageResource(R.drawable.close_popup_3c);
				((Button) rootView.findViewById(R.id.positive_btn))
						.setBackgroundResource(R.drawable.bg_nap_3c);
				((Button) rootView.findViewById(R.id.positive_btn))
						.setTextColor(Color.BLACK);
				((Button) rootView.findViewById(R.id.positive_btn))
						.setTypeface(null, Typeface.BOLD);
				SActivity.setViewSizeByDPy(rootView.findViewById(R.id.close), 15,
						15);
				SActivity.setMarginTopByRelativeByDpy(
						rootView.findViewById(R.id.close), 4);
				SActivity.setMarginRightByRelativeByDpy(
						rootView.findViewById(R.id.close), 4);
				((TextView) rootView.findViewById(R.id.tvt1))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) rootView.findViewById(R.id.tvt2))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) rootView.findViewById(R.id.tv1))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) rootView.findViewById(R.id.tv3))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) rootView.findViewById(R.id.txt_dvi))
						.setTextColor(Color.parseColor("#ffffff"));
				((TextView) rootView.findViewById(R.id.tv2))
						.setTextColor(Color.parseColor("#ffffff"));
				// Shrinks the button from the 100 x 40 size set earlier in this branch.
				SActivity.setViewSizeByDPy(
						rootView.findViewById(R.id.positive_btn), 80, 30);
			}

		}
		// The preview shows 0 coins until a number is typed. The /GOLD/ placeholder in the
		// resource string is replaced.
		dukien.setText(activity.getString(R.string.dukiennhanduoc).replace(
				"/GOLD/",
				(0) + " " + LQ.getCoin()));

		// su kien
		rootView.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Closing sends nothing.
						dismiss();
					}
				});
		rootView.findViewById(R.id.positive_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JSONObject obj = new JSONObject();
						try {
							// Integer.valueOf throws NumberFormatException for empty text,
							// non-digits or values beyond int range. That exception is caught
							// below, so nothing is sent and the dialog stays open.
							int AG = Integer.valueOf(edt.getText().toString());
							obj.put("evt", "fb");
							// For langquat the typed number counts thousands: typing 25 sends AG
							// 25000. Multiplying by the long 1000L makes the product a long, so it
							// cannot overflow int.
							if (LQ.gameApp == LQ.Game.langquat)
								obj.put("AG", AG * 1000L);
							else
								obj.put("AG", AG);

							obj.put("Bet", bet);
							obj.put("ID", ID);

							Log.i("BONGDA", "dat cuoc: " + obj.toString());
							// This path shows the waiting dialog before sending; the key path
							// below sends without it.
							User.getSActivity().showWaitingDialog();
							TelvetraClient.getInstance().sendServicePacket(
									obj.toString());
							// The dialog is dismissed only after the packet has been handed to
							// TelvetraClient.
							dismiss();
						} catch (JSONException e) {

							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

				});

		// With no " - " separator in tran, the [1] index throws and construction fails.
		String teama = item.tran.split(" - ")[0];
		String teamb = item.tran.split(" - ")[1];
		((TextView) rootView.findViewById(R.id.tvt1)).setText(teama);
		((TextView) rootView.findViewById(R.id.tvt2)).setText(teamb);
		String betname = activity.getString(R.string.c3_roulette_txt_datcuoc)
				+ ": ";
		// Any bet code other than 1, 2 or 3 leaves only the prefix in the label.
		if (bet == 1)
			betname += teama + " "
					+ activity.getString(R.string.c3_bongda_thang);
		else if (bet == 2)
			betname += " " + activity.getString(R.string.c3_bongda_hoa);
		else if (bet == 3)
			betname += teamb + " "
					+ activity.getString(R.string.c3_bongda_thang);
		((TextView) rootView.findViewById(R.id.tv1)).setText(betname);
		edt.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keycode, KeyEvent event) {
				// Only the release of Enter or Search submits, and only when the field is not
				// empty. So one key press sends one packet, not two.
				if (event != null) {
					if ((event.getAction() == KeyEvent.ACTION_UP)
							&& ((keycode == KeyEvent.KEYCODE_SEARCH) || (keycode == KeyEvent.KEYCODE_ENTER))
							&& (!edt.getText().toString().equals(""))) {
						JSONObject obj = new JSONObject();
						try {
							int AG = Integer.valueOf(edt.getText().toString());
							obj.put("evt", "fb");
							if (LQ.gameApp == LQ.Game.langquat)
								obj.put("AG", AG * 1000L);
							else
								obj.put("AG", AG);
							obj.put("Bet", bet);

							obj.put("ID", ID);

							Log.i("BONGDA", "dat cuoc: " + obj.toString());
							// Sends the same packet as the confirm button.
							TelvetraClient.getInstance().sendServicePacket(
									obj.toString());
							dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
				}
				// This runs on every key event, so the payout preview follows the typed stake.
				// Example: langquat, r = 1.85, typed 10 gives AG 10000 and a preview of 18500; the
				// cast drops any fraction.
				try {
					// The stake is parsed as an int and widened to long, so the langquat multiply
					// by 1000 and AG * r run in long and double. Text that will not parse throws,
					// and the previous preview stays in place.
					long AG = Integer.valueOf(edt.getText().toString());
					if (LQ.gameApp == LQ.Game.langquat)
						AG *= 1000;

					dukien.setText(activity.getString(R.string.dukiennhanduoc)
							.replace(
									"/GOLD/",
									UtilGame.formatAG((long) (AG * r)) + " "
											+ LQ.getCoin()));
				} catch (NumberFormatException e) {
				}

				// Returning false leaves the event unconsumed, so the field still handles the key
				// itself.
				return false;
			}
		});
	}

	/**
	 * width and height are pixels. This must be called after construction, because it attaches the
	 * rootView that initialize built.
	 */
	public void showExplicit(int width, int height) {
		try {
			// Android requires requestWindowFeature to come before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootView);
			// A transparent window background lets the layout's own drawable define the dialog's
			// look.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
			// Copying the current attributes first keeps the other window settings and overrides
			// only the size.
			lp.copyFrom(getWindow().getAttributes());

			lp.width = width;
			lp.height = height;
			getWindow().setAttributes(lp);
			// The dialog is shown only while the activity exists and is not finishing. Any
			// exception in this method is swallowed, and then the dialog is not shown.
			if (activity != null && !activity.isFinishing())
				super.show();
		} catch (Exception e) {

		}
	}
}
