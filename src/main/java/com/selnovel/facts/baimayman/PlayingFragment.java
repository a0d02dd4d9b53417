/*
 * Runs a lucky card draw screen that talks to the server through TelvetraClient. onCreateView
 * sends a "tlucky" request, and setTLucky then shows free turns and score, and checks the given
 * time against the daily windows in LQ.luckyHours to show either a countdown with the draw button
 * or a return-later note. Pressing draw sends "slucky"; updateSlucky then uses a free turn or
 * charges the fee, and dealingEffect flies 52 face-down cards into a grid. Each tap moves the next
 * of the shuffled card values into a five-slot row. After the fifth pick, langquat sends "flucky"
 * and setFLucky scores and shows a reported win, while dautruong shows the stored win at once;
 * showResult then clears the deck and, a second later, shows the draw button or the out-of-turns
 * prompt.
 */
package com.selnovel.facts.baimayman;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.Card;
import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayingFragment extends SFragment {

	public int tourID;

	/**
	 * Face-down deck views of the current deal; a tapped card is taken out of this list, and
	 * showResult removes and clears the rest.
	 */
	List<ImageView> imgCards1 = new ArrayList<ImageView>();
	/**
	 * Face-up views of the picked cards, at most five per deal; dealingEffect removes them when
	 * the next deal starts.
	 */
	List<ImageView> imgCards2 = new ArrayList<ImageView>();
	RelativeLayout rootView;
	TextView tv_freeChance, tv_luckyCardScore, tv_time, ag_winnings;
	Button btn_bocbai;
	TextView tv_info;
	ImageView img_winnings;
	RelativeLayout dialog_layout;
	Button dialog_bocbai, dialog_huy;
	TextView dialog_msg;

	private SActivity getController() {
		return (SActivity) getActivity();
	}

	// user data
	int freeChances, score;
	/**
	 * id is the deal id sent back by flucky, agwin is the win stored by updateSlucky for the
	 * dautruong path, and lq_fee is the paid-turn fee shown in the out-of-turns prompt.
	 */
	int id, agwin, lq_fee;

	// game data
	int[] cards, xpoint;
	/**
	 * Card width and height in pixels, set in onCreateView from the screen size.
	 */
	int cw, ch;
	/**
	 * Horizontal and vertical gaps between cards, and d_ver the space kept below the result row.
	 */
	int m_hor, m_ver, d_ver;

	public PlayingFragment() {
		super();
	}

	public void cardFlyingEffect(final ImageView sourceView,
			int[] sourceLocation, int[] destinationLocation) {
		cardFlyingEffect(sourceView, sourceLocation, destinationLocation, 30);
	}

	/**
	 * Animates a temporary copy of sourceView's drawable from sourceLocation to
	 * destinationLocation over 200 ms after a wait of delay ms. sourceView should already sit
	 * invisible at the destination, because the end listener removes the copy and only then shows
	 * sourceView, so the real card appears where the flight stops.
	 */
	public void cardFlyingEffect(final ImageView sourceView,
			int[] sourceLocation, int[] destinationLocation, int delay) {
		final ImageView cardView = new ImageView(getActivity());
		// Both locations are used as left and top margins inside rootView.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cw, ch);
		params.leftMargin = sourceLocation[0];
		params.topMargin = sourceLocation[1];
		rootView.addView(cardView, params);

		cardView.setImageDrawable(sourceView.getDrawable());
		cardView.setVisibility(View.VISIBLE);
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(cardView, "x",
				destinationLocation[0]);
		ObjectAnimator anim12 = ObjectAnimator.ofFloat(cardView, "y",
				destinationLocation[1]);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(200);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorSet.playTogether(anim1, anim12);
		animatorSet.setStartDelay(delay);
		animatorSet.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				cardView.setVisibility(View.GONE);
				rootView.removeView(cardView);
				sourceView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

			}
		});
		animatorSet.start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (RelativeLayout) inflater.inflate(R.layout.frag_luckycard_playing,
				container, false);
		dialog_layout = (RelativeLayout) rootView.findViewById(R.id.dialog);
		dialog_layout.setVisibility(View.INVISIBLE);
		dialog_bocbai = (Button) rootView.findViewById(R.id.dialog_bocbai);
		tv_freeChance = (TextView) rootView.findViewById(R.id.tv_freeChance);
		tv_luckyCardScore = (TextView) rootView.findViewById(R.id.tv_luckyCardScore);
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		btn_bocbai = (Button) rootView.findViewById(R.id.btn_bocbai);
		ag_winnings = (TextView) rootView.findViewById(R.id.ag_winnings);

		// Rank names, in the same index order as DRAWABLE_WINNINGS and SCORE_WININGS.
		TITLE_WINNINGS = new String[9];
		TITLE_WINNINGS[0] = getString(R.string.c3_poker_txt_mau);
		TITLE_WINNINGS[1] = getString(R.string.c3_poker_txt_doi);
		TITLE_WINNINGS[2] = getString(R.string.c3_poker_txt_thu);
		TITLE_WINNINGS[3] = getString(R.string.c3_poker_txt_xam);
		TITLE_WINNINGS[4] = getString(R.string.c3_poker_txt_sanh);
		TITLE_WINNINGS[5] = getString(R.string.c3_poker_txt_thung);
		TITLE_WINNINGS[6] = getString(R.string.c3_poker_txt_culu);
		TITLE_WINNINGS[7] = getString(R.string.c3_poker_txt_tuquy);
		TITLE_WINNINGS[8] = getString(R.string.c3_poker_txt_tpsanh);
		// Each game variant restyles the same layout; dautruong also hides the score text and its
		// icon.
		if (LQ.gameApp == LQ.Game.langquat) {
			rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
			((ImageView) rootView.findViewById(R.id.img_time)).setImageResource(R.drawable.hourglass);
			((ImageView) rootView.findViewById(R.id.img_score)).setImageResource(R.drawable.shieldicon);
			((TextView) rootView.findViewById(R.id.tv_info)).setTextColor(Color.WHITE);
		} else if (LQ.gameApp == LQ.Game.dautruong) {
			rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
			((ImageView) rootView.findViewById(R.id.img_time))
					.setImageResource(R.drawable.demgio_dautruong);
			((ImageView) rootView.findViewById(R.id.img_score))
					.setImageResource(R.drawable.shield_dautruong);
			((TextView) rootView.findViewById(R.id.tv_info)).setTextColor(Color.BLACK);
			dialog_layout.setBackgroundResource(R.drawable.vaoban_dautruong);
			dialog_bocbai.setBackgroundResource(R.drawable.dnhap_dautruong);
			tv_luckyCardScore.setVisibility(View.INVISIBLE);
			((ImageView) rootView.findViewById(R.id.img_score)).setVisibility(View.INVISIBLE);
			btn_bocbai.setBackgroundResource(R.drawable.dnhap_dautruong);
			btn_bocbai.setTypeface(SActivity.typeface1);
			btn_bocbai.setTextColor(0xfffff000);
			SActivity.setViewSizeByDPx(btn_bocbai, 90, 30);
			btn_bocbai.setTextSize(SActivity.TEXTSIZE + 3);
			ag_winnings.setTextColor(0xff400500);
		}
		// The dialog button and the main button both start a draw through slucky.
		dialog_bocbai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slucky();
			}
		});
		dialog_huy = (Button) rootView.findViewById(R.id.dialog_huy);
		dialog_msg = (TextView) rootView.findViewById(R.id.dialog_msg);
		tv_info = (TextView) rootView.findViewById(R.id.tv_info);
		img_winnings = (ImageView) rootView.findViewById(R.id.img_winnings);
		img_winnings.setVisibility(View.INVISIBLE);
		ag_winnings.setVisibility(View.INVISIBLE);

		btn_bocbai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				slucky();
			}
		});
		// init data
		cw = (int) (SActivity.displaymetrics.widthPixels / 13 * 0.75f);
		ch = (int) (cw * 1.375f);
		m_hor = (int) (cw * 0.15f);
		m_ver = m_hor;
		d_ver = (int) (SActivity.displaymetrics.heightPixels * 0.19f);
		// With those sizes on a 720 px tall screen, d_ver is 136 and the result row starts at x =
		// (1280 - 83 * 5) / 2 = 432 and y = 720 - 100 - 136 = 484.
		xpoint = new int[2];
		xpoint[0] = (SActivity.displaymetrics.widthPixels - (cw + m_hor) * 5) / 2;
		xpoint[1] = SActivity.displaymetrics.heightPixels - ch - d_ver;

		// init listener
		cardOnClick = new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only five cards are picked per deal; dealingEffect resets selected to zero.
				if (selected > 4) {
					return;
				}

				int[] location = new int[2];
				v.getLocationOnScreen(location);
				// The flight starts from the tapped card's screen position, moved left by a
				// quarter card width and up by 1.2 card widths, for example 18 px and 87 px when
				// cw is 73.
				location[0] = (int) (location[0] - 0.25f * cw);
				location[1] = (int) (location[1] - 1.2f * cw);

				v.setVisibility(View.GONE);
				rootView.removeView(v);
				imgCards1.remove((ImageView) v);

				int[] l = new int[2];
				// Slot n of the result row: with the example sizes, the third pick (selected 2)
				// lands at x = 432 + 2 * 83 = 598.
				l[0] = xpoint[0] + selected * (cw + m_hor);
				l[1] = xpoint[1];

				ImageView vc = new ImageView(getActivity());
				vc.setVisibility(View.INVISIBLE);
				// The face comes from cards[selected], so the value shown depends on the order of
				// the taps, not on which face-down card was tapped.
				vc.setImageResource(Card.decode_luckycards(cards[selected]).getImageResourceId());
				rootView.addView(vc, cw, ch);
				imgCards2.add(vc);
				((RelativeLayout.LayoutParams) vc.getLayoutParams()).leftMargin = l[0];
				((RelativeLayout.LayoutParams) vc.getLayoutParams()).topMargin = l[1];
				cardFlyingEffect(vc, location, l);
				// On the fifth pick the result step runs after 250 ms, just after this card's 30
				// ms delay and 200 ms flight have ended.
				if (selected == 4) {
					rootView.postDelayed(new Runnable() {
						@Override
						public void run() {
							// langquat asks the server for the result, while dautruong shows the
							// win that updateSlucky stored and leaves the score unchanged.
							if (LQ.gameApp == LQ.Game.langquat) {
								flucky();
							} else if (LQ.gameApp == LQ.Game.dautruong) {
								showResult(agwin, DRAWABLE_WINNINGS[getwinnings(agwin)]);
							}
						}
					}, 250);
				}
				// Incremented only after use, so that it indexes cards and slots from zero.
				selected++;
			}
		};

		tlucky();
		setFonts(rootView);
		return rootView;
	}

	OnClickListener cardOnClick;
	int selected;
	// SHOW USER DATA

	public void setFLucky(int agwin, int lq_fee) {
		this.lq_fee = lq_fee;
		int winnings = getwinnings(agwin);
		score += SCORE_WININGS[winnings];
		tv_luckyCardScore.setText("" + score);
		showResult(agwin, DRAWABLE_WINNINGS[winnings]);
	}

	final int[] AG_WINNINGS = { 0, 10000, 20000, 100000, 300000, 500000,
			1000000, 5000000, 50000000 };

	final int[] DRAWABLE_WINNINGS = { R.drawable.mau, R.drawable.doi,
			R.drawable.thu, R.drawable.xam, R.drawable.sanh,
			R.drawable.thung, R.drawable.culu, R.drawable.tuquy,
			R.drawable.thungphasanh };

	String[] TITLE_WINNINGS;

	/**
	 * Points per rank, in the same index order as DRAWABLE_WINNINGS.
	 */
	final int[] SCORE_WININGS = { 0, 1, 2, 5, 10, 20, 30, 40, 50 };

	/**
	 * Returns the index of the first of the first nine LQ.luckyGold entries that equals agwin, or
	 * -1 when none of them match.
	 */
	int getwinnings(int agwin) {
		for (int i = 0; i < 9; ++i) {
			if (LQ.luckyGold.get(i) == agwin) {
				return i;
			}
		}
		return -1;
	}

	public void setTLucky(int freeChances, int lq_fee, int score, Date date) {
		tv_freeChance.setText(freeChances + " Lượt");
		tv_luckyCardScore.setText(score + "");
		this.freeChances = freeChances;
		this.lq_fee = lq_fee;
		this.score = score;
		// Activity.runOnUiThread runs this at once when it is called on the UI thread, so the
		// window check below can still hide the button again.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (PlayingFragment.this.freeChances > 0) {
					btn_bocbai.setVisibility(View.VISIBLE);
					dialog_layout.setVisibility(View.GONE);
				}
			}
		});

		// hour stays fixed for the whole countdown; only min and second advance in the ticks.
		final int hour = date.getHours();
		min = date.getMinutes();
		// The timer runs for one full window of LQ.luckyTimed minutes, and the ticks cancel it
		// earlier once the window's end is reached.
		int millisInFuture = LQ.luckyTimed * 60 * 1000;
		final StringBuffer note = new StringBuffer();
		note.append("Không phải thời điểm bốc bài may mắn.");
		note.append("\n");
		note.append("Mời bạn quay lại vào ");
		// Lists every window start separated by commas, for example 08:00,20:00 for two entries.
		for (int i = 0; i < LQ.luckyHours.size(); ++i) {
			if (i == LQ.luckyHours.size() - 1) {
				note.append(LQ.luckyHours.get(i));
			} else {
				note.append(LQ.luckyHours.get(i) + ",");
			}
		}
		note.append(" hàng ngày!");
		if (!checkSlucky(hour, min)) {
			tv_info.setVisibility(View.VISIBLE);
			tv_info.setText(note);
			btn_bocbai.setVisibility(View.GONE);
			dialog_layout.setVisibility(View.GONE);
		} else {
			// Inside a window with no free turns left, dautruong only shows a notice, while
			// langquat offers a paid draw at lq_fee.
			if (LQ.gameApp == LQ.Game.dautruong
					&& this.freeChances == 0) {
				dialog_layout.setVisibility(View.INVISIBLE);
				User.getSActivity().showInfoDialog("Bạn đã hết lượt chơi miễn phí.");
			} else if (LQ.gameApp == LQ.Game.langquat
					&& this.freeChances == 0) {
				dialog_layout.setVisibility(View.VISIBLE);
				dialog_msg.setText("Bạn đã hết lượt chơi miễn phí. Bạn cần "
						+ UtilGame.formatAG(this.lq_fee) + " LQ để chơi tiếp.");
			}
			second = date.getSeconds();
			// Only one timer is started; a repeated call resets min and second, and the running
			// timer reads the new values.
			if (countDown == null) {
				countDown = new CountDownTimer(millisInFuture, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// The ticks keep their own clock from the start time instead of reading
						// the system time: second wraps into min after 59.
						if (second > 59) {
							second = 0;
							min++;
						}
						// getSlucky gives the start minute of the open window, so the countdown
						// stops once min reaches start + luckyTimed.
						if (min >= LQ.luckyTimed + getSlucky(hour, min)) {
							btn_bocbai.setVisibility(View.GONE);
							tv_info.setVisibility(View.VISIBLE);
							tv_info.setText(note);
							dialog_layout.setVisibility(View.GONE);
							countDown.cancel();
							tv_time.setText("00:00");
						} else {
							int m;
							// Both branches give luckyTimed + start - min - 1 minutes left: with a
							// 20:00 window, luckyTimed 15 and a start at 20:05:30, the first tick
							// shows 09:29.
							if (min >= LQ.luckyTimed) {
								m = LQ.luckyTimed + getSlucky(hour, min) - min - 1;
							} else {
								m = LQ.luckyTimed - 1 - min + getSlucky(hour, min);
							}
							tv_time.setText(((m < 10) ? "0" : "") + m + ":"
									+ ((59 - second < 10) ? "0" : "") + (59 - second));
							second++;
						}
					}

					@Override
					public void onFinish() {
						tv_time.setText("00:00");
					}
				}.start();
			}
		}
	}

	int min, second;
	CountDownTimer countDown;

	@Override
	public void onDestroyView() {
		// Cancelling and clearing the timer stops ticks from writing into views of the destroyed
		// layout, and lets the next setTLucky start a new timer.
		if (countDown != null) {
			countDown.cancel();
			countDown = null;
		}
		super.onDestroyView();
	}
	/**
	 * Reads each LQ.luckyHours entry as HH:MM from fixed character positions and returns the start
	 * minute of the first entry whose hour equals hour and whose span from minute to minute +
	 * luckyTimed contains min, both ends included; otherwise it returns -1.
	 */
	public int getSlucky(int hour, int min) {
                final List<Integer> _hour = new ArrayList<Integer>();
		final List<Integer> _minute = new ArrayList<Integer>();
		for (int i = 0; i < LQ.luckyHours.size(); ++i) {
			_hour.add(Integer.parseInt(LQ.luckyHours.get(i).substring(0, 2)));
			_minute.add(Integer.parseInt(LQ.luckyHours.get(i).substring(3, 5)));
		}
		for (int i = 0; i < _hour.size(); ++i) {
			if (hour == _hour.get(i) && min <= _minute.get(i) + LQ.luckyTimed
					&& min >= _minute.get(i)) {
				return _minute.get(i);
			}
		}
		return -1;
	}

	/**
	 * Applies the same window test as getSlucky and returns whether any window contains hour:min.
	 */
	public boolean checkSlucky(int hour, int min) {
		final List<Integer> _hour = new ArrayList<Integer>();
		final List<Integer> _minute = new ArrayList<Integer>();
		for (int i = 0; i < LQ.luckyHours.size(); ++i) {
			_hour.add(Integer.parseInt(LQ.luckyHours.get(i).substring(0, 2)));
			_minute.add(Integer.parseInt(LQ.luckyHours.get(i).substring(3, 5)));
		}
		for (int i = 0; i < _hour.size(); ++i) {
			if (hour == _hour.get(i) && min <= _minute.get(i) + LQ.luckyTimed
					&& min >= _minute.get(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts a deal: clears the last picks, takes lqfee from the user's LQ balance, shuffles the
	 * server's card values into cards, and flies 52 face-down cards into four rows of 13. cs needs
	 * at least five values, because the taps read cards[0] to cards[4].
	 */
	public void dealingEffect(final int id, final int[] cs, int agwin, final int lqfee) {
		// reset old cards
		for (ImageView ig : imgCards2) {
			rootView.removeView(ig);
		}
		// The fee is taken locally when the deal starts; a free turn passes zero here.
		User.getInstance().set_lq(User.getInstance().get_lq() - lqfee);

		imgCards2.clear();
		img_winnings.setVisibility(View.INVISIBLE);
		ag_winnings.setVisibility(View.INVISIBLE);
		// set values
		this.id = id;
		int N = cs.length;
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		for (int i : cs) {
			indexes.add(i);
		}
		// The shuffle decides which value each position in the tap order reveals.
		Collections.shuffle(indexes);
		cards = new int[N];
		for (int i = 0; i < N; ++i) {
			cards[i] = indexes.get(i);
		}
		// flag to check 5 card.
		selected = 0;
		// effect
		dialog_layout.setVisibility(View.GONE);
		btn_bocbai.setVisibility(View.GONE);
		// This local xpoint, the deck's top-left corner, hides the field that holds the result row
		// position.
		int[] xpoint = new int[2];
		// With the example sizes, the deck starts at x = (1280 - 36 - 83 * 13) / 2 = 82, and each
		// row sits 110 px below the one above.
		xpoint[0] = (SActivity.displaymetrics.widthPixels - cw / 2 - (cw + m_hor) * 13) / 2;
		xpoint[1] = cw / 2 + SActivity.dpyToPx(5);
		for (int i = 0; i < 52; ++i) {
			int row = i / 13;
			int col = i % 13;
			int[] l = new int[2];
			l[0] = xpoint[0] + col * (cw + m_hor);
			l[1] = xpoint[1] + row * (ch + m_ver);

			ImageView vc = new ImageView(getActivity());
			vc.setVisibility(View.INVISIBLE);
			vc.setImageResource(LQ.getCardDrawable());
			rootView.addView(vc, cw, ch);

			imgCards1.add(vc);
			((RelativeLayout.LayoutParams) vc.getLayoutParams()).leftMargin = l[0];
			((RelativeLayout.LayoutParams) vc.getLayoutParams()).topMargin = l[1];

			// Every card flies out from the deck corner, and the i-th one starts 20 + 80 * i ms
			// later, so the last one starts at 4100 ms.
			cardFlyingEffect(vc, xpoint, l, 20 + i * 80);
		}

		// Taps are enabled only after 52 * 80 + 20 = 4180 ms, so no card takes a tap before all 52
		// flights have begun.
		rootView.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (ImageView ig : imgCards1) {
					ig.setOnClickListener(cardOnClick);
				}
			}
		}, 52 * 80 + 20);
	}

	/**
	 * Asks the server for a draw and hides both buttons that call this method.
	 */
	public void slucky() {
		try {
			JSONObject x = new JSONObject();
			x.put("evt", "slucky");

			TelvetraClient.getInstance().sendServicePacket(x.toString());
			dialog_layout.setVisibility(View.GONE);
			btn_bocbai.setVisibility(View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks the server for turn data; onCreateView sends this once.
	 */
	public void tlucky(){
		try {
			JSONObject x = new JSONObject();
			x.put("evt", "tlucky");

			TelvetraClient.getInstance().sendServicePacket(x.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the deal id and tourID to ask for the result of the five picks.
	 */
	public void flucky() {
		try {
			JSONObject x = new JSONObject();
			x.put("evt", "flucky");
			x.put("id", id);
			x.put("tour", tourID);
			TelvetraClient.getInstance().sendServicePacket(x.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the face-down cards left after the picks and shows the win as +amount with the coin
	 * name and the rank picture. One second later it shows either the draw button or the
	 * out-of-turns prompt.
	 */
	public void showResult(int agwin, final int drawable_winning) {
		// reset old cards
		for (ImageView ig : imgCards1) {
			rootView.removeView(ig);
		}
		imgCards1.clear();

		// effect
		ag_winnings.setVisibility(View.VISIBLE);
		img_winnings.setVisibility(View.VISIBLE);
		ag_winnings.setText("+" + UtilGame.formatAG(agwin) + " " + LQ.getCoin());
		img_winnings.setImageResource(drawable_winning);
		btn_bocbai.postDelayed(new Runnable() {
			@Override
			public void run() {
				try{
					// This reads freeChances after the 1000 ms delay, so it sees the decrement
					// made by updateSlucky, or on LuckyCardGame the page's own count and fee.
					if (getActivity() instanceof LuckyCardGame) {
						freeChances = ((LuckyCardGame) getActivity()).freeChances;
						lq_fee = ((LuckyCardGame) getActivity()).lq_fee;
					}
					// A remaining free turn brings back the draw button; otherwise langquat offers
					// a paid turn and dautruong shows a toast.
					if (freeChances > 0) {
						btn_bocbai.setVisibility(View.VISIBLE);
						dialog_layout.setVisibility(View.GONE);
					} else {
						btn_bocbai.setVisibility(View.GONE);
						if (LQ.gameApp == LQ.Game.langquat) {
							dialog_layout.setVisibility(View.VISIBLE);
							dialog_msg.setText("Bạn đã hết lượt chơi miễn phí. Bạn cần "
									+ UtilGame.formatAG(lq_fee) + " LQ để chơi tiếp.");
						} else if (LQ.gameApp == LQ.Game.dautruong) {
							dialog_layout.setVisibility(View.INVISIBLE);
							showToast("Bạn đã hết lượt chơi miễn phí!");
						}
					}
				}catch(NullPointerException e){}
			}
		}, 1000);
	}

	void showToast(String msg) {
		User.getSActivity().showShortToast(msg);
	}

	/**
	 * Handles a granted draw: it uses up a free turn when one is left, then deals the values in
	 * cs.
	 */
	public void updateSlucky(int id, int agwin, int lq_fee, int[] cs) {
		// The count never drops below zero, so zero stays the signal for the paid or out-of-turns
		// path. A deal made with a free turn costs nothing.
		int fee = this.lq_fee;
		if (freeChances > 0) {
			freeChances--;
			fee = 0;
			tv_freeChance.setText(freeChances + " Lượt");
		}
		// A paid deal costs the fee stored by the previous message. The new lq_fee is saved only
		// after this line, so it applies to the next deal and to the out-of-turns prompt.
		dealingEffect(id, cs, agwin, fee);
		this.lq_fee = lq_fee;
		// Kept for the dautruong fifth-pick path, which shows this win without waiting for another
		// server message.
		this.agwin = agwin;
	}
}
