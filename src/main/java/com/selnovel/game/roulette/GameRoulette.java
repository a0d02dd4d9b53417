/*
 * Runs a roulette betting screen: the player picks a chip value, taps the betting board beside the
 * wheel to place chips, and presses spin, which has the board view gather the bets through
 * getListSendServer. onCreate binds the views, calls initUI to size them from the screen metrics,
 * and wires the chip, undo, clear/repeat, spin, home, settings and top-up buttons. A round then
 * runs through spin(), which locks betting, spin(int), which turns the wheel and scrolls to it,
 * and updateResult, which adds the number to a five-slot history, shows a win or lose effect after
 * 500 ms and resets the board after 3700 ms. The listeners and delayed callbacks share
 * currentValue, datlai, checkSpin and result.
 */
package com.selnovel.game.roulette;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welvivio.ui.langquat.YanivPreferencesScreen;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

public class GameRoulette extends SActivity {

	RelativeLayout re_result;
	TextView txt_result;
	RelativeLayout re_doiB;
	TextView txt_doiB;
	RelativeLayout re_datcuoc;
	TextView txt_datcuoc, txt_so_b;

	TextView txt_win, txt_b_win;
	RelativeLayout re_win;

	ImageView setting;

	RelativeLayout re_home;
	TextView txt_home;

	// bottom
	RelativeLayout re_name, re_spin, re_undo, re_datlai;
	TextView txt_name, txt_spin, txt_undo, txt_datlai;

	/**
	 * Shows the player's balance, refreshed from User.getInstance().get_ag() or from the value
	 * passed to updateAGConLai.
	 */
	RiseNumberTextView txt_ag;
	

	public final int PLAYER_VIEW_WIDTH = 62;
	public final int PLAYER_VIEW_HEIGHT = 82;

	/**
	 * Returned by getHandler; this file uses it only to post the delayed result and reset
	 * callbacks, which therefore run in posting order on the thread that built the activity.
	 */
	Handler handler = new Handler(new Scallback() {
		@Override
		public boolean shandleMessage(Message message) {

			return false;
		}
	});
	Glyphs glyphs;
	RelativeLayout child;

	Wheel whell;
	ExtendView extendView;
	LinearLayout control_top, linear_history;
	RelativeLayout layout_result;
	SpecialTextEffect v_rank;
	SimpleParticles star_effect;
	public RelativeLayout root;
	ImageView ro_left;
	HorizontalScrollView hoz;
	LockableScrollView scrollView;
	LinearLayout control_bottom;

	/**
	 * Ten chip selectors; index i matches the chip value set in its click listener and the
	 * drawable stored in dj[i].
	 */
	RelativeLayout imgXu[] = new RelativeLayout[10];
	

	/**
	 * Value of the selected chip, passed to the board for each placed bet and added to totalValue;
	 * it stays 0 until a chip is chosen, or until the high-balance branch in onCreate runs its
	 * posted runnable.
	 */
	int currentValue = 0;
	int totalValue = 0;
	/**
	 * Same length as imgXu, so changeBackground can loop over dj.length to reach every chip
	 * selector.
	 */
	int[] dj = new int[10];

	/**
	 * Set by spin(); while true, the spin button does not ask the board for bets again.
	 */
	public boolean checkSpin = false;
	public int idR = 0;
	/**
	 * Number passed to spin(int); updateResult colours the result box and marks the board with
	 * this field, not with its numberWin argument.
	 */
	public int result = 0;
	/**
	 * Black and red numbers, 18 of each. Checked entry by entry, the two lists share no number and
	 * together cover 1 to 36, so with 0 (handled separately) each result gets exactly one colour.
	 */
	int listDen[] = new int[] { 2, 4, 6, 8, 10, 11, 13, 15, 17, 20, 22, 24, 26, 28, 29, 31, 33, 35 };
	int listDo[] = new int[] { 1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36 };

	int countGame = 0;
	TextView[] tv_result = new TextView[5];
	/**
	 * Past results as strings, oldest first, capped at five entries by updateResult to match the
	 * five tv_result slots.
	 */
	ArrayList<String> listResult = new ArrayList<String>();
	/**
	 * True while the scroll view is at its left end; ro_left uses it to choose the scroll
	 * direction.
	 */
	boolean left = false;
	/**
	 * Mode of the clear/repeat button: false means the next press clears the board, true means it
	 * re-places the previous bets.
	 */
	boolean datlai = false;
	View view, view1;
	public PasswordDialog pdialog;

	private void showDialogSetting() {
		Intent it = new Intent(GameRoulette.this, YanivPreferencesScreen.class);
		it.putExtra("ingame", false);
		startActivity(it);
	}

	/**
	 * Highlights the chip at maXu and clears the background of every other chip; a maXu outside
	 * 0..9 leaves no chip highlighted.
	 */
	public void changeBackground(int maXu) {
		for (int i = 0; i < dj.length; i++) {
			if (maXu == i) {
				imgXu[i].setBackgroundResource(R.drawable.bg_roulette_xu);
			} else {
				imgXu[i].setBackgroundDrawable(null);
			}
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Sizes and positions the controls relative to the screen height, then installs the betting
	 * touch listener. It casts layout params to RelativeLayout or LinearLayout params, so each
	 * view must sit in a parent of the matching type in the layout.
	 */
	public void initUI() {
		// Base text size is one twenty-second of the screen height; for example a 1080 px tall
		// screen gives about 49 px before conversion to sp.
		float size = displaymetrics.heightPixels / 22.0f;
		float txtSize = pixelsToSp(size);

		ViewGroup.LayoutParams whellLp = whell.getLayoutParams();
		((RelativeLayout.LayoutParams) whellLp).leftMargin = dpyToPx(8);

		setViewHeightByDPx(control_top, 30);
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) control_top.getLayoutParams();
		params.topMargin = dpyToPx(1);

		/* control top */
		setViewWidthByDPx(ro_left, 60);

		setViewWidthByDPx(re_result, 35);
		LinearLayout.LayoutParams paramsControl = (android.widget.LinearLayout.LayoutParams) re_result.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		setViewWidthByDPx(re_doiB, 45);
		paramsControl = (android.widget.LinearLayout.LayoutParams) re_doiB.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		setViewWidthByDPx(re_datcuoc, 86);
		paramsControl = (android.widget.LinearLayout.LayoutParams) re_datcuoc.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		setViewWidthByDPx(re_win, 86);
		paramsControl = (android.widget.LinearLayout.LayoutParams) re_win.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		setViewWidthByDPx(setting, 45);
		paramsControl = (android.widget.LinearLayout.LayoutParams) setting.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		setViewWidthByDPx(re_home, 65);
		paramsControl = (android.widget.LinearLayout.LayoutParams) re_home.getLayoutParams();
		paramsControl.leftMargin = dpyToPx(2);

		/* control_bottom */
		RelativeLayout.LayoutParams paramsBottom = (android.widget.RelativeLayout.LayoutParams) linear_history.getLayoutParams();
		paramsBottom.leftMargin = dpyToPx(42);
		paramsBottom.topMargin = dpyToPx(20);

		paramsBottom = (android.widget.RelativeLayout.LayoutParams) txt_name.getLayoutParams();
		paramsBottom.leftMargin = dpyToPx(48);

		paramsBottom = (android.widget.RelativeLayout.LayoutParams) txt_ag.getLayoutParams();
		paramsBottom.leftMargin = dpyToPx(48);

		setViewsSizeByDPy(tv_result, 30, 30);

		/* set view size */
		setViewSizeByDPy(view1, 10, 7);
		setViewSizeByDPy(view, 10, 7);

		txt_result.setTextSize(txtSize);
		txt_doiB.setTextSize(txtSize);
		txt_datcuoc.setTextSize(txtSize - 3.5f);
		txt_so_b.setTextSize(txtSize - 3.5f);
		txt_win.setTextSize(txtSize - 3.5f);
		txt_b_win.setTextSize(txtSize - 3.5f);
		txt_home.setTextSize(txtSize);

		// Integer division makes the ratio 1 for any width from the height up to just under twice
		// the height; a 1920x1080 screen gives 1 and qualifies, while 2400x1080 gives 2 and keeps
		// the larger sizes.
		if ((displaymetrics.widthPixels / displaymetrics.heightPixels) == 1 && displaymetrics.widthPixels > 1400) {
			txt_doiB.setTextSize(txtSize - 4.5f);
			txt_datcuoc.setTextSize(txtSize - 4.5f);
			txt_so_b.setTextSize(txtSize - 4.5f);
			txt_win.setTextSize(txtSize - 4.5f);
			txt_b_win.setTextSize(txtSize - 4.5f);
		}
		setViewSizeByDPy(re_name, 110, 32);
		setViewsSizeByDPy(imgXu, 30, 30);
		setViewSizeByDPy(re_spin, 80, 32);
		setViewSizeByDPy(re_datlai, 80, 32);
		setViewSizeByDPy(re_undo, 80, 32);
		txt_ag.setTextSize(txtSize - 3.5f);
		txt_name.setTextSize(txtSize - 3.5f);
		txt_spin.setTextSize(txtSize - 3.5f);
		txt_datlai.setTextSize(txtSize - 3.5f);
		txt_undo.setTextSize(txtSize - 3.5f);
		setViewWidthByDPx(hoz, 179);
		
		
		// Runs after layout, because child has no measured width or height before that; the board
		// and the effect layer are then stretched to cover child exactly.
		child.post(new Runnable() {

			@Override
			public void run() {
				((RelativeLayout.LayoutParams) extendView.getLayoutParams()).width = child.getWidth();
				((RelativeLayout.LayoutParams) extendView.getLayoutParams()).height = child.getHeight();

				((RelativeLayout.LayoutParams) layout_result.getLayoutParams()).width = child.getWidth();
				((RelativeLayout.LayoutParams) layout_result.getLayoutParams()).height = child.getHeight();

				((RelativeLayout.LayoutParams) control_top.getLayoutParams()).leftMargin = dpyToPx(255);
			}
		});
		
		// Also waits for layout so the wheel width is known; a 400 px wheel puts the name box at
		// 300 px minus 10 dp.
		whell.post(new Runnable() {

			@Override
			public void run() {

				((RelativeLayout.LayoutParams) re_name.getLayoutParams()).leftMargin = whell.getWidth() - whell.getWidth() / 4 - dpyToPx(10);

			}
		});
		// Android calls this listener only while root is enabled, so spin() disabling root also
		// stops chips from being placed.
		root.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int actionMasked = (int) event.getX();
				int tY = (int) event.getY();
				// x measured from the right edge of the name box, which is the coordinate the
				// board works with; tY is passed unchanged.
				int value = actionMasked - re_name.getLeft() - re_name.getWidth();
				System.out.println("xxxx111111 ==> " + (re_name.getLeft() + re_name.getWidth()));
				
				// Only single-finger touches to the right of the wheel count as bets, so touches
				// on the wheel and multi-finger gestures are ignored.
				if (actionMasked >= whell.getWidth() && event.getPointerCount() <= 1) {
					// An empty list means the touch hit no betting cell, and then nothing else
					// changes.
					extendView.listNumber = extendView.getListNumber(value, tY, currentValue);
					if (!extendView.listNumber.isEmpty()) {
						txt_datlai.setText(R.string.c3_roulette_txt_bohet);
						// A new bet clears the saved copy of the previous round, so the
						// clear/repeat button goes back to clear mode.
						extendView.cloneBet.clear();
						extendView.cloneChip.clear();
						extendView.cloneValues.clear();
						extendView.cloneListNumber.clear();
						datlai = false;
						totalValue = totalValue + currentValue;

						re_datlai.setEnabled(true);
						re_undo.setEnabled(true);
						re_spin.setEnabled(true);
						
					}
				}
				// The event is not consumed, so the scroll views and child views still get it.
				return false;
			}
		});

		dj[0] = R.drawable.xu1_2;
		dj[1] = R.drawable.xu2_2;
		dj[2] = R.drawable.xu3_2;
		dj[3] = R.drawable.xu4_2;
		dj[4] = R.drawable.xu5_2;
		dj[5] = R.drawable.xu6_2;
		dj[6] = R.drawable.xu7_2;
		dj[7] = R.drawable.xu8_2;
		dj[8] = R.drawable.xu9_2;
		dj[9] = R.drawable.xu10_2;
		txt_so_b.setText("");
	}

	public void moveToLeft() {
		scrollView.fullScroll(ScrollView.FOCUS_LEFT);
		ro_left.setImageResource(R.drawable.view_right);
		left = true;
	}

	public void moveToRight() {
		scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
		ro_left.setImageResource(R.drawable.view_left);
		left = false;
	}

	/**
	 * Scrolls the view from x=0 to about x=1000 px over one second in 20 ms steps; with 400 ms
	 * left the scroll is at 600. onFinish then snaps fully right and records the right-side state.
	 */
	public void moveToRightAfter() {
		CountDownTimer countDownTimer = new CountDownTimer(1000, 20) {
			public void onTick(long millisUntilFinished) {
				scrollView.scrollTo((int) (1000 - millisUntilFinished), 0);
			}

			public void onFinish() {
				scrollView.fullScroll(ScrollView.FOCUS_RIGHT);
				ro_left.setImageResource(R.drawable.view_left);
				left = false;
			}

		};
		countDownTimer.start();
	}

	/**
	 * Order matters here: the views must be bound before initUI reads them, and initUI fills dj
	 * before any chip listener runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_roulette);

		// The activity returned by User.getSActivity() must be a GameRoulette, or the cast throws
		// ClassCastException.
		if(User._pass > 0 ){
			 ((GameRoulette) User.getSActivity()).showInputPasswordDialog();
		}
		
		
		glyphs = new Glyphs(this);

		root = (RelativeLayout) findViewById(R.id.root);

		child = (RelativeLayout) findViewById(R.id.child);
		scrollView = (LockableScrollView) findViewById(R.id.scrollView);

		whell = (Wheel) findViewById(R.id.whell);
		view = (View) findViewById(R.id.view);
		view1 = (View) findViewById(R.id.view1);

		control_top = (LinearLayout) findViewById(R.id.control_top);
		ro_left = (ImageView) findViewById(R.id.ro_left);
		re_result = (RelativeLayout) findViewById(R.id.re_result);

		txt_result = (TextView) findViewById(R.id.txt_result);

		re_doiB = (RelativeLayout) findViewById(R.id.re_doiB);
		txt_doiB = (TextView) findViewById(R.id.txt_doiB);
		txt_doiB.setText("+");

		re_datcuoc = (RelativeLayout) findViewById(R.id.re_datcuoc);
		txt_datcuoc = (TextView) findViewById(R.id.txt_datcuoc);
		txt_so_b = (TextView) findViewById(R.id.txt_so_b);

		re_win = (RelativeLayout) findViewById(R.id.re_win);
		txt_win = (TextView) findViewById(R.id.txt_win);
		txt_b_win = (TextView) findViewById(R.id.txt_b_win);

		setting = (ImageView) findViewById(R.id.setting);
		re_home = (RelativeLayout) findViewById(R.id.re_home);
		txt_home = (TextView) findViewById(R.id.txt_home);

		control_bottom = (LinearLayout) findViewById(R.id.control_bottom);
		re_name = (RelativeLayout) findViewById(R.id.re_name);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_ag = (RiseNumberTextView) findViewById(R.id.txt_ag);
		re_undo = (RelativeLayout) findViewById(R.id.re_undo);
		txt_undo = (TextView) findViewById(R.id.txt_undo);

		imgXu[0] = (RelativeLayout) findViewById(R.id.img_1);
		imgXu[1] = (RelativeLayout) findViewById(R.id.img_2);
		imgXu[2] = (RelativeLayout) findViewById(R.id.img_3);
		imgXu[3] = (RelativeLayout) findViewById(R.id.img_4);
		imgXu[4] = (RelativeLayout) findViewById(R.id.img_5);
		imgXu[5] = (RelativeLayout) findViewById(R.id.img_6);
		imgXu[6] = (RelativeLayout) findViewById(R.id.img_7);
		imgXu[7] = (RelativeLayout) findViewById(R.id.img_8);
		imgXu[8] = (RelativeLayout) findViewById(R.id.img_9);
		imgXu[9] = (RelativeLayout) findViewById(R.id.img_10);

		re_spin = (RelativeLayout) findViewById(R.id.re_spin);
		txt_spin = (TextView) findViewById(R.id.txt_spin);
		re_datlai = (RelativeLayout) findViewById(R.id.re_datlai);
		txt_datlai = (TextView) findViewById(R.id.txt_datlai);

		// history row stays hidden until the first result
		linear_history = (LinearLayout) findViewById(R.id.linear_history);
		linear_history.setVisibility(View.INVISIBLE);

		tv_result[0] = (TextView) findViewById(R.id.result_1);
		tv_result[1] = (TextView) findViewById(R.id.result_2);
		tv_result[2] = (TextView) findViewById(R.id.result_3);
		tv_result[3] = (TextView) findViewById(R.id.result_4);
		tv_result[4] = (TextView) findViewById(R.id.result_5);

		hoz = (HorizontalScrollView) findViewById(R.id.hoz);

		layout_result = (RelativeLayout) findViewById(R.id.result);

		extendView = (ExtendView) findViewById(R.id.ex_view);

		initUI();

		ro_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (left == true) {
					moveToRight();
				} else {
					moveToLeft();
				}

			}
		});

		// Each chip listener sets the bet value for later touches and moves the highlight; the ten
		// values rise from 1 to 100000.
		imgXu[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 1;
				changeBackground(0);
			}
		});

		imgXu[1].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 5;
				changeBackground(1);
			}
		});

		imgXu[2].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 50;
				changeBackground(2);
			}
		});

		imgXu[3].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 100;
				changeBackground(3);

			}
		});

		imgXu[4].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 500;
				changeBackground(4);
			}
		});

		imgXu[5].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 2000;
				changeBackground(5);

			}
		});

		imgXu[6].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 5000;
				changeBackground(6);
			}
		});

		imgXu[7].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 20000;
				changeBackground(7);
			}
		});

		imgXu[8].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 50000;
				changeBackground(8);
			}
		});

		imgXu[9].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentValue = 100000;
				changeBackground(9);
			}
		});

		// With a balance above 100000 the 2000 chip starts selected, and the chip strip scrolls
		// right after layout so it is in view; otherwise the 1 chip is selected.
		if (User.getInstance().get_ag() > 100000) {
			imgXu[5].setBackgroundResource(R.drawable.bg_roulette_xu);
			hoz.post(new Runnable() {

				@Override
				public void run() {
					hoz.fullScroll(ScrollView.FOCUS_RIGHT);
					currentValue = 2000;
				}
			});

		} else {
			imgXu[0].setBackgroundResource(R.drawable.bg_roulette_xu);
			currentValue = 1;
		}

		// Toggles between clearing the board and re-placing the last round's bets. Clearing resets
		// the shown balance to the user's balance and the bet total to 0, then switches to repeat
		// mode; repeating switches back to clear mode.
		re_datlai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datlai) {
					extendView.repeat();
					datlai = false;
					txt_b_win.setText("");
					txt_datlai.setText(R.string.c3_roulette_txt_bohet);

				} else {
					extendView.clearChip();
					txt_ag.setText(UtilGame.formatAG(User.getInstance().get_ag()));
					txt_b_win.setText("");
					txt_so_b.setText("0");
					txt_datlai.setText(R.string.c3_roulette_txt_datlai);
					datlai = true;

				}

			}
		});

		re_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				extendView.undoChip();
			}
		});

		// checkSpin stays true from spin() onward, so repeated presses during a round do not
		// re-request the bet list.
		re_spin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkSpin) {
					extendView.getListSendServer();
				}
			}
		});

		txt_name.setText(User.getInstance().getUserName());
		txt_ag.setText(UtilGame.formatAG(User.getInstance().get_ag()));

		re_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogSetting();
			}
		});

		re_doiB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoPayment();
			}
		});

		moveToRightAfter();

	}

	/**
	 * Frees the bitmaps held by the wheel and the board once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		whell.recycleAllBitmaps();
		extendView.recycleAllBitmaps();
	}

	/**
	 * Fills history slot size with value and colours it green-zero, black or red from the lists
	 * above. A negative size is ignored; a size above 4 is outside tv_result and throws.
	 */
	public void showHistory(int size, int value) {
		if (size >= 0) {
			tv_result[size].setText("" + value);
			tv_result[size].setTypeface(null, Typeface.BOLD);
			tv_result[size].setTextColor(Color.WHITE);
			if (value == 0) {
				tv_result[size].setBackgroundResource(R.drawable.history0);
			}
			for (int i = 0; i < listDen.length; i++) {
				if (listDen[i] == value) {
					tv_result[size].setBackgroundResource(R.drawable.historyblack);
					break;
				}
			}
			for (int i = 0; i < listDo.length; i++) {
				if (listDo[i] == value) {
					tv_result[size].setBackgroundResource(R.drawable.historyred);
					break;
				}
			}

		}
	}
	
	/**
	 * The dialog shows itself in its constructor, so creating it is enough; pdialog keeps the
	 * reference.
	 */
	public void showInputPasswordDialog(){
		pdialog = new PasswordDialog(GameRoulette.this);
	}
	
	public void showMsg(String str) {
		showShortToast(str);
	}
	
	/**
	 * Modal password prompt: Enter or the send button passes the text to
	 * User.getInstance().openPass2 and shows the waiting dialog, and the logout button calls
	 * reLogin. It cannot be cancelled by back or by touching outside it.
	 */
	public class PasswordDialog extends Dialog {
		public PasswordDialog(Context context) {
			super(context);
			
			LayoutInflater inflater = getLayoutInflater();
			View rootView = inflater.inflate(R.layout.activity_input_password, null);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(rootView);

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final EditText input = ((EditText) rootView.findViewById(R.id.pwd));

			InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			immm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

			input.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					EditText input = (EditText) v;
					// Reacts only to the non-down event of the Enter key, so one key press submits
					// once; returning false leaves the key to normal handling.
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_DOWN) {
						String pwd = input.getText().toString();

						User.getInstance().openPass2(pwd);

						showWaitingDialog();
					}
					return false;
				}
			});

			// Posting the keyboard request lets the focus change finish before the soft keyboard
			// is asked for.
			input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, boolean hasFocus) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager immm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							immm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
						}
					});
				}
			});

			input.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
				}
			});

			Button sendpwd = (Button) rootView.findViewById(R.id.sendpwd);
			sendpwd.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					// Reads the same password field as the Enter handler, through the dialog's own
					// view lookup.
					String pwd = (((EditText) findViewById(R.id.pwd)).getText().toString());
					User.getInstance().openPass2(pwd);

					showWaitingDialog();
				}
			});

			Button logout = (Button) rootView.findViewById(R.id.logout);
			logout.setText("Thoát tài khoản");
			logout.setOnClickListener(new OnclickWithSoundListener() {
				@Override
				public void OnClickWithSound(View v) {
					reLogin();
				}
			});

			setCancelable(false);
			setCanceledOnTouchOutside(false);
			// Calls Dialog.show directly, so the dialog is visible as soon as it is constructed.
			super.show();

			// Requests focus after 300 ms so the shown window can take it, which triggers the
			// focus listener and the keyboard.
			input.postDelayed(new Runnable() {
				@Override
				public void run() {
					input.requestFocus();
				}
			}, 300);
		}
	}
	
	/**
	 * Starts a round: disables root so no more bets can be placed, sets checkSpin, and clears the
	 * last result and win texts.
	 */
	public void spin() {
		root.setEnabled(false);
		extendView.showNumberWin(100);
		checkSpin = true;
		txt_result.setText("");
		txt_b_win.setText("");
	}

	/**
	 * Spins the wheel to result, stores it for updateResult, and scrolls left so the wheel is in
	 * view.
	 */
	public void spin(int result) {
		whell.spin(result);
		this.result = result;
		moveToLeft();
	}
	
	public void updateDatCuoc(int datCuoc){
		txt_so_b.setText(UtilGame.formatAG(datCuoc));
	}
	
	public void updateAGConLai(int agConLai){
		txt_ag.setText(UtilGame.formatAG(agConLai));
	}
	
	/**
	 * Shows a finished round in three timed stages on the shared handler: at once, after 500 ms,
	 * and after 3700 ms. The later callback always runs after the earlier one, so the effects are
	 * on screen for about 3.2 seconds before they are removed.
	 */
	public void updateResult(final int numberWin, final int agWin) {
		countGame++;

		listResult.add("" + numberWin);
		// Drops the oldest entry once a sixth is added, keeping the list within the five history
		// slots.
		if (listResult.size() > 5) {
			listResult.remove(0);
		}
		// Writes the newest entry to slot 0; with results [7, 0, 22], 7 goes to slot 2 and 22 to
		// slot 0.
		for (int i = 0; i < listResult.size(); i++) {
			showHistory(listResult.size() - i - 1, Integer.parseInt(listResult.get(i)));
		}

		linear_history.setVisibility(View.VISIBLE);
		txt_result.setText("" + numberWin);
		txt_b_win.setText(UtilGame.formatAG(agWin));
		txt_ag.setText(UtilGame.formatAG(User.getInstance().get_ag()));

		// Colours the result box from the stored result: box2 for 0, box1 for black and box3 for
		// red.
		if (result == 0) {
			re_result.setBackgroundResource(R.drawable.box2);
		}
		for (int i = 0; i < listDen.length; i++) {
			if (listDen[i] == result) {
				re_result.setBackgroundResource(R.drawable.box1);
				break;
			}
		}
		for (int i = 0; i < listDo.length; i++) {
			if (listDo[i] == result) {
				re_result.setBackgroundResource(R.drawable.box3);
				break;
			}
		}

		extendView.clearFinish();
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				moveToRight();

				ViewHelper.setAlpha(extendView,0.2f);

				// Effects are placed around the point at the right edge of the name box, halfway
				// down the screen.
				int orgX = re_name.getLeft() + re_name.getWidth();
				int orgY = displaymetrics.heightPixels / 2;
				int[] location = new int[] { orgX, orgY };

				if (agWin > 0) {
					star_effect = new SimpleParticles(GameRoulette.this);
					star_effect.setDelayedTime(1500);

					// A 328 dp square of particles, offset 246 dp left and 164 dp up from that
					// point.
					layout_result.addView(star_effect, dpyToPx(238 + 90), dpyToPx(238 + 90));

					ViewHelper.setX(star_effect, location[0] - dpyToPx(246));
					ViewHelper.setY(star_effect, location[1] - dpyToPx(164));

					if (LQ.gameApp == LQ.Game.c3lao) {
						ImageView imgWin = new ImageView(GameRoulette.this);
						imgWin.setImageResource(R.drawable.thang_rl_lao);
						layout_result.addView(imgWin, dpyToPx(182 + 66), dpyToPx(82));
						ViewHelper.setX(imgWin, (location[0] - dpyToPx(186)));
						// The 248 by 82 dp banner starts 186 dp left of the point and is centred
						// on it vertically.
						ViewHelper.setY(imgWin, (location[1] - dpyToPx(82) / 2));
					} else {
						v_rank = new SpecialTextEffect(GameRoulette.this, glyphs, "r", getString(R.string.c3_roulette_txt_win), 2);
						v_rank.setk(3f);
						layout_result.addView(v_rank, dpyToPx(182 + 66), dpyToPx(82));
						ViewHelper.setX(v_rank, (location[0] - dpyToPx(186)));
						ViewHelper.setY(v_rank, (location[1] - dpyToPx(82) / 2));
					}
					SoundPlayer.playSoundBinh(GameRoulette.this, 1);

				} else {
					if (LQ.gameApp == LQ.Game.c3lao) {
						ImageView imgLose = new ImageView(GameRoulette.this);
						imgLose.setImageResource(R.drawable.thua_rl_lao);
						layout_result.addView(imgLose, dpyToPx(182 + 66), dpyToPx(82));
						ViewHelper.setX(imgLose, (location[0] - dpyToPx(186)));
						ViewHelper.setY(imgLose, (location[1] - dpyToPx(82) / 2));

					} else {
						v_rank = new SpecialTextEffect(GameRoulette.this, glyphs, "w", getString(R.string.c3_roulette_txt_lose), 3);
						v_rank.setk(3f);
						layout_result.addView(v_rank, dpyToPx(182 + 66), dpyToPx(82));

						ViewHelper.setX(v_rank, (location[0] - dpyToPx(186)));
						ViewHelper.setY(v_rank, (location[1] - dpyToPx(82) / 2));

					}
					SoundPlayer.playSoundTala(GameRoulette.this, 0);
				}

			}

		}, 500);

		// Reopens betting: marks the winning number on the board, switches the clear/repeat button
		// to repeat mode, enables the buttons and restores the board's full opacity.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				extendView.showNumberWin(result);
				txt_datlai.setText(R.string.c3_roulette_txt_datlai);
				datlai = true;
				re_datlai.setEnabled(true);
				re_undo.setEnabled(true);
				re_spin.setEnabled(true);

				if (star_effect != null) {
					layout_result.removeView(star_effect);
					star_effect = null;
				}

				if (v_rank != null) {
					layout_result.removeView(v_rank);
					v_rank = null;
				}

				// Also removes the win and lose image banners, which are not held in any field.
				layout_result.removeAllViews();
				ViewHelper.setAlpha(extendView,1f);

			}

		}, 3700);

	}

}
