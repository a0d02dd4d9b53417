/*
 * Runs a two-page lucky-card screen: a ViewPager switches between a playing fragment and a
 * competition fragment, and both the tab buttons and page swipes go through selectPage to
 * highlight the active tab. Once the pager has laid out, update fetches the event list on a
 * background thread and pushes tour details into the competition fragment through runOnUiThread.
 * setTLucky and setFLucky are public entry points that update the free-chance count, the score,
 * and a fifteen-minute countdown that decides which playing-fragment controls are visible. A
 * banner at the top slides open and closed by animating its height, and it shows the text passed
 * to showServerMsg for a time set by a CountDownTimer.
 */
package com.selnovel.facts.baimayman;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.ui.dialogs.OnDialogButtonClickListener;
import com.selnovel.ui.dialogs.SDialog;
import com.selnovel.util.Log;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuckyCardGame extends SActivity {
	private MyAdapter mAdapter;
	private ViewPager mPager;
	public PlayingFragment playingFrag;
	public CompetitionFragment competitionFrag;

	/**
	 * Set by setTLucky; when it is zero or less, the draw button is hidden and the fee dialog is
	 * shown instead.
	 */
	public int freeChances;
	/**
	 * Overwritten by both setTLucky and setFLucky, and formatted into the fee message shown when
	 * no free chances remain.
	 */
	public int lq_fee = 0;

	Button playingBtn, competitionBtn;

	TextView tv_time, tv_luckyCardScore;
	public TextView tv_freeChance;
	int tourWinnings;
	String[] TITLE_WINNINGS;
	CountDownTimer countDown;
	/**
	 * min and second start from the wall-clock minute and second given to setTLucky and are
	 * advanced by the countdown ticks; score is the running total shown in tv_luckyCardScore.
	 */
	int min, second, score;
	CompetitionFragment.TopItem[] top15;
	/**
	 * AG_WINNINGS, DRAWABLE_WINNINGS and SCORE_WININGS are parallel by index, and TITLE_WINNINGS
	 * follows the same order. For example, an amount of 20000 is at index 2, so it adds 2 points
	 * and picks R.drawable.thu.
	 */
	final int[] AG_WINNINGS = { 0, 10000, 20000, 100000, 300000, 500000, 1000000, 5000000, 50000000 };
	final int[] DRAWABLE_WINNINGS = { R.drawable.mau, R.drawable.doi, R.drawable.thu, R.drawable.xam, R.drawable.sanh,
			R.drawable.thung, R.drawable.culu, R.drawable.tuquy, R.drawable.thungphasanh };
	final int[] SCORE_WININGS = { 0, 1, 2, 5, 10, 20, 30, 40, 50 };
	int tourID;
	String tourWinner;
	/**
	 * Only message code 202 is handled: it shows a single-button dialog whose text is the String
	 * in msg.obj. The callback returns false when building the dialog throws, so the message
	 * counts as not handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 202:
					String message = (String) msg.obj;

					SDialog mDialog = new SDialog(LuckyCardGame.this);
					mDialog.setContent(message);
					mDialog.invisibleNegativeButton();
					mDialog.setPositiveText("    OK    ");

					mDialog.setPositiveOnClick(new OnDialogButtonClickListener(mDialog) {
						@Override
						public void onClick(View button) {
							dialog.dismiss();
						}
					});
					mDialog.show(0.95f, 0.3f);

					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	});

	private void initialize() {
		setViewWidthByDPy(findViewById(R.id.btnPlayingTab), 80);
		setViewWidthByDPy(findViewById(R.id.btnCompetitionTab), 80);
		((RelativeLayout.LayoutParams) findViewById(R.id.btnCompetitionTab).getLayoutParams()).leftMargin = dpyToPx(4);

		((RelativeLayout.LayoutParams) findViewById(R.id.tv_time).getLayoutParams()).leftMargin = dpyToPx(4);
		
		setViewWidthByDPy(findViewById(R.id.img_time), 30);
		setViewWidthByDPy(findViewById(R.id.img_score), 30);
		setViewWidthByDPy(findViewById(R.id.btnClose), 90);
		
		findViewById(R.id.header).setPadding(dpyToPx(4), dpyToPx(4), dpyToPx(4), dpyToPx(4));

		// Header text scales with screen height; for example, 720 px tall gives about 32.7 px,
		// which pixelsToSp then converts.
		float textSize = displaymetrics.heightPixels / 22.0f;
		textSize = pixelsToSp(textSize);
		ViewGroup headerLayout = (ViewGroup) findViewById(R.id.header);
		setTextSizeByTag(headerLayout, "normalsize", textSize);
		setTextSizeByTag(headerLayout, "smallsize", textSize);
		// Runs last so the banner is sized and hidden before any server message can arrive.
		regservermessage();

	}

	public int server_msg_height;
	protected TextView serverMsg;
	private ValueAnimator.AnimatorUpdateListener serverMsgListenter;
	public CountDownTimer serverMsgCountDown;

	private void regservermessage() {
		// Full open height of the banner. The banner starts at height 0, which hides it, and the
		// animators move it between 0 and this value.
		server_msg_height = dpyToPx(18);
		serverMsg = (TextView) findViewById(R.id.tvSystemMsg);
		float textSize = displaymetrics.heightPixels / 22.0f;
		textSize = pixelsToSp(textSize) - 2;
		serverMsg.setTextColor(android.graphics.Color.WHITE);
		serverMsg.setTextSize(textSize);
		serverMsg.setBackgroundColor(0xcc1c1029);

		serverMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling first stops the pending timer's onFinish from running a second
				// collapse. The listener field is read at click time, so assigning it further down
				// is enough.
				if (serverMsgCountDown != null)
					serverMsgCountDown.cancel();
				ValueAnimator va = ValueAnimator.ofInt(server_msg_height, 0);
				va.addUpdateListener(serverMsgListenter);
				va.setDuration(800);
				va.start();
			}
		});
		serverMsg.getLayoutParams().height = 0;
		// A marquee needs the view to be selected, single-line and set to MARQUEE ellipsizing; a
		// repeat limit of -1 scrolls it without end.
		serverMsg.setMarqueeRepeatLimit(-1);
		serverMsg.setSelected(true);
		serverMsg.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		serverMsg.setSingleLine();
		serverMsg.setFocusable(true);
		serverMsg.setFocusableInTouchMode(true);
		serverMsg.setFreezesText(true);
		serverMsg.setGravity(Gravity.CENTER);
		serverMsgListenter = new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int height = (Integer) animation.getAnimatedValue();
				serverMsg.getLayoutParams().height = height;
				serverMsg.requestLayout();
			}
		};
	}

	/**
	 * Reports through the activity result whether the exit was a forced logout. The back and close
	 * buttons call the plain finish() and set no result.
	 */
	public void finish(boolean forcedLogout) {
		Intent intent = new Intent();
		if (forcedLogout)
			intent.putExtra("forcedLogout", true);
		else
			intent.putExtra("forcedLogout", false);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Linear search over the nine amounts; returns -1 when win is not one of them.
	 */
	int getwinnings(int win) {
		for (int i = 0; i < 9; i++) {
			if (AG_WINNINGS[i] == win)
				return i;
		}
		return -1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lucky_card_game);
		TITLE_WINNINGS = new String[] { getString(R.string.c3_poker_txt_mau), getString(R.string.c3_poker_txt_doi),
				getString(R.string.c3_poker_txt_thu), getString(R.string.c3_poker_txt_xam),
				getString(R.string.c3_poker_txt_sanh), getString(R.string.c3_poker_txt_thung),
				getString(R.string.c3_poker_txt_culu), getString(R.string.c3_poker_txt_tuquy),
				getString(R.string.c3_poker_txt_tpsanh) };
		initialize();
		findViewById(R.id.wr_btn_back).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View view) {
				finish();
			}
		});
		findViewById(R.id.close).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View view) {
				finish();
			}
		});
		// These instances can be replaced by the ones MyAdapter.instantiateItem gets back from the
		// FragmentManager.
		playingFrag = new PlayingFragment();
		competitionFrag = new CompetitionFragment();

		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mAdapter);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displaymetrics);
		mPager.setPageMargin(px);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}
		});

		tv_freeChance = (TextView) findViewById(R.id.tv_freeChance);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_luckyCardScore = (TextView) findViewById(R.id.tv_luckyCardScore);

		playingBtn = (Button) findViewById(R.id.btnPlayingTab);
		competitionBtn = (Button) findViewById(R.id.btnCompetitionTab);
		playingBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// selectPage is called directly because onPageSelected fires only when the page
				// actually changes, so tapping the tab that is already shown would otherwise skip
				// the highlight.
				mPager.setCurrentItem(0, true);
				selectPage(0);
			}
		});
		competitionBtn.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mPager.setCurrentItem(1, true);
				selectPage(1);
			}
		});
		// The answer fills the competition page, so the fetch starts once the pager has laid out
		// its pages.
		mPager.post(new Runnable() {
			@Override
			public void run() {
				update();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown ticks from touching views after the activity is gone.
		if (countDown != null)
			countDown.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The selected tab gets yellow text and the selected background. Page numbers other than 0 or
	 * 1 change nothing.
	 */
	void selectPage(int page) {
		if (page == 0) {
			playingBtn.setTextColor(0xffffe401);
			competitionBtn.setTextColor(0xffffffff);
			playingBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			competitionBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
		} else if (page == 1) {
			playingBtn.setTextColor(0xffffffff);
			competitionBtn.setTextColor(0xffffe401);
			playingBtn.setBackgroundResource(R.drawable.setting_tab_item_bg);
			competitionBtn.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		}
	}

	/**
	 * Example: ag 100000 gives index 4, so score rises by 10 and the playing fragment shows
	 * R.drawable.sanh.
	 */
	public void setFLucky(int ag, int money) {
		lq_fee = money;
		int index = getwinnings(ag);
		score += SCORE_WININGS[index];
		tv_luckyCardScore.setText(score + "");
		playingFrag.showResult(ag, DRAWABLE_WINNINGS[index]);
	}
	public void setTLucky(int fChance, int money, int score, Date today) {
		tv_freeChance.setText(new StringBuilder().append(fChance).append(" Lượt").toString());
		tv_luckyCardScore.setText(new StringBuilder().append(score).toString());
		freeChances = fChance;
		lq_fee = money;
		this.score = score;

		// Visibility is switched on the UI thread: with chances left the draw button shows;
		// otherwise a dialog shows the formatted fee.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (freeChances > 0) {
					playingFrag.btn_bocbai.setVisibility(View.VISIBLE);
					playingFrag.dialog_layout.setVisibility(View.GONE);
				} else {
					playingFrag.btn_bocbai.setVisibility(View.GONE);
					playingFrag.dialog_layout.setVisibility(View.VISIBLE);
					playingFrag.dialog_msg.setText("Bạn đã hết lượt chơi miễn phí. Bạn cần " + UtilGame.formatAG(lq_fee)
							+ " LQ để chơi tiếp.");
				}
			}
		});

		// The countdown only runs when the hour of the given Date is 11, 15 or 20. At any other
		// hour the tour info is shown and both the draw button and the dialog are hidden.
		int hour = today.getHours();
		if (hour == 11 || hour == 15 || hour == 20) {// bật dialog đếm ngược
			playingFrag.dialog_msg.setText("Bạn đã hết lượt chơi miễn phí. Bạn cần " + UtilGame.formatAG(lq_fee)
					+ " LQ để chơi tiếp.");
			min = today.getMinutes();
			second = today.getSeconds();
			// The timer is created only once, for 15 minutes with 1-second ticks. A later call
			// inside the window resets min and second but does not start a second timer.
			if (countDown == null)
				countDown = new CountDownTimer(14 * 60 * 1000 + 60 * 1000, 1000) {

					@Override
					public void onTick(long arg0) {
						// Trace: at 15:05:30 the first tick shows 09:29 and second becomes 31.
						// When second passes 59 it wraps to 0 and min rises by one. Once min
						// reaches 15, the draw button and dialog are hidden, tour info is shown
						// and the timer stops.
						if (second > 59) {
							second = 0;
							min += 1;
						}

						if (min >= 15) {
							playingFrag.btn_bocbai.setVisibility(View.GONE);
							playingFrag.tv_info.setVisibility(View.VISIBLE);
							playingFrag.dialog_layout.setVisibility(View.GONE);
							countDown.cancel();
							tv_time.setText("00:00");
						} else {
							tv_time.setText(new StringBuilder().append(14 - min < 10 ? "0" : "").append(14 - min)
									.append(":").append(59 - second < 10 ? "0" : "").append(59 - second).toString());
							second++;
						}
					}

					@Override
					public void onFinish() {
						tv_time.setText("00:00");
					}
				}.start();
		} else {// hiển thị dạng không có tua
			playingFrag.tv_info.setVisibility(View.VISIBLE);
			playingFrag.btn_bocbai.setVisibility(View.GONE);
			playingFrag.dialog_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void showServerMsg(String message) {
		// The message is wrapped in a font tag whose colour depends on LQ.gameApp, then rendered
		// through Html.fromHtml.
		message = UtilGame.getlocalstring(message);
		String color;
		if (LQ.gameApp == LQ.Game.langquat || LQ.gameApp == LQ.Game.c3)
			color = "<font color='#ffff00'>" + message + "</font>";
		else
			color = "<font color='#800000'>" + message + "</font>";

		// The previous timer is cancelled so its onFinish cannot collapse the banner while the new
		// message is showing.
		if (serverMsgCountDown != null)
			serverMsgCountDown.cancel();

		serverMsg.bringToFront();
		// Expands from the current height, so a call made while the banner is partly open
		// continues from where it is.
		ValueAnimator va = ValueAnimator.ofInt(serverMsg.getLayoutParams().height, server_msg_height);
		va.addUpdateListener(serverMsgListenter);
		va.setDuration(600);
		va.start();
		Rect bounds = new Rect();
		Paint textPaint = serverMsg.getPaint();
		// Measures the marked-up string, tags included, against the banner's layout width to
		// choose between a static display and a marquee.
		textPaint.getTextBounds(color, 0, color.length(), bounds);
		if (bounds.width() < serverMsg.getLayoutParams().width) {
			serverMsg.setText(Html.fromHtml(color));
			// Short text stays fixed for 6 seconds, kept on top each second, and then the banner
			// collapses over 600 ms.
			serverMsgCountDown = new CountDownTimer(6000, 1000) {

				@Override
				public void onTick(long arg0) {
					serverMsg.bringToFront();
				}

				@Override
				public void onFinish() {
					ValueAnimator va = ValueAnimator.ofInt(server_msg_height, 0);
					va.addUpdateListener(serverMsgListenter);
					va.setDuration(600);
					va.start();
				}
			}.start();
		} else {
			// Long text starts unselected so it does not scroll yet, with leading spaces so it
			// enters from the right. When about 7 seconds of the 10 remain, marquee scrolling is
			// switched on.
			serverMsg.setSelected(false);
			color = "               " + color;
			serverMsg.setText(Html.fromHtml(color));
			serverMsgCountDown = new CountDownTimer(10000, 1000) {

				@Override
				public void onTick(long arg0) {
					int second = (int) (arg0 / 1000);
					if (second == 7) {
						serverMsg.setSelected(true);
					}
					serverMsg.bringToFront();
				}

				@Override
				public void onFinish() {
					ValueAnimator va = ValueAnimator.ofInt(server_msg_height, 0);
					va.addUpdateListener(serverMsgListenter);
					va.setDuration(600);
					va.start();
				}
			}.start();
		}

	}

	void showToast(String s) {
		User.getSActivity().showShortToast(s);
	}

	/**
	 * Serves exactly two pages: 0 is the playing fragment and 1 is the competition fragment.
	 * getItem is only asked for a page that the FragmentManager does not already hold.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			SFragment fragment;
			switch (position) {
			case 0:
				fragment = playingFrag;
				break;
			case 1:
				fragment = competitionFrag;
				break;
			default:
				fragment = null;
				break;
			}
			return fragment;
		}

		/**
		 * super.instantiateItem returns the fragment the FragmentManager already holds when there
		 * is one, for example after the activity is recreated, so the fields are rebound to the
		 * fragments actually on screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object f = super.instantiateItem(container, position);
			if (position == 0)
				playingFrag = (PlayingFragment) f;
			else if (position == 1)
				competitionFrag = (CompetitionFragment) f;
			return f;
		}
	}

	public void update() {
		// Network I/O runs off the UI thread, and every view change is posted back with
		// runOnUiThread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet("http://services.example/ServiceGame/BaimaymanListEvent.aspx");
				try {
					HttpResponse response = httpClient.execute(httpget);
					if (response != null) {
						JSONArray json;
						InputStream is = response.getEntity().getContent();
						String result = convertStreamToString(is);
						json = new JSONArray(result);
						// The count reset is posted before any slot-filling runnable, and
						// runnables posted from this thread run in order, so each fetch fills
						// slots from index 0.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								competitionFrag.count = 0;
							}
						});
						// Stays -1 when no entry has R equal to 1.
						tourID = -1;
						for (int i = 0; i < json.length(); i++) {
							final JSONObject jObj = json.getJSONObject(i);
							// An entry with R equal to 1 is treated as the current tour; it sets
							// the shared tourID, winnings and winner, then refreshes the
							// competition header.
							if (jObj.getInt("R") == 1) {
								tourID = jObj.getInt("Id");
								competitionFrag.tourID = tourID;
								playingFrag.tourID = tourID;
								Log.i("set TOUR", tourID + "");
								tourWinnings = jObj.getInt("W");
								tourWinner = jObj.getString("N");

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										competitionFrag.tourwinnings.setText(UtilGame.formatAG(tourWinnings)
												+ LQ.getCoin());
										try {
											competitionFrag.tourTime.setText(jObj.getString("S") + "-"
													+ jObj.getString("F"));
										} catch (JSONException e) {
											e.printStackTrace();
										}
										competitionFrag.updateInfo();
									}
								});
							} else {
								final String startTime = jObj.getString("S");
								final String finishTime = jObj.getString("F");
								final int winnings = jObj.getInt("W");
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Only two tour slots exist, at indices 0 and 1; further
										// entries without R equal to 1 are skipped.
										if (competitionFrag.count <= 1) {
											competitionFrag.tour[competitionFrag.count].setVisibility(View.VISIBLE);
											competitionFrag.tour_thoigian[competitionFrag.count].setText(startTime
													+ "-" + finishTime);
											competitionFrag.tour_giaithuong[competitionFrag.count]
													.setText(UtilGame.formatAG(winnings));
											competitionFrag.count++;
										}

									}
								});
							}
						}
						Log.i("SERVICE", result);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Shutting down in finally releases the connection on success and on every
					// caught failure.
					httpClient.getConnectionManager().shutdown();
				}
			}
		});
		thread.start();
	}

}
