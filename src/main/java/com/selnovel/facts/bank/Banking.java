/*
 * Runs a three-tab banking screen (receive, loan and transfer pages in a ViewPager), with one
 * button per tab kept in step with swipes through selectPage. onCreate picks one of two layouts by
 * the current game, sizes and labels the buttons in initialize, then wires the pager. Fragments
 * and requests report back by posting Messages to this activity's Handler. The handler closes the
 * shared waiting dialog, updates the User balance and loan debt, and calls into the loan or
 * receive fragment it holds.
 */
package com.selnovel.facts.bank;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovel.logic.LQ;
import com.selnovel.logic.LQ.Game;
import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import org.json.JSONArray;

public class Banking extends SActivity {
	ImageView close;

	/**
	 * Amount subtracted from the user's balance when a 112 message arrives, so whoever posts that
	 * message must set it first.
	 */
	public int ag = 0;

	/**
	 * Shared with the fragments, which create and show it before a request; the handler or
	 * failed() dismisses it.
	 */
	public ProgressDialog dialogWaitting = null;
	private ViewPager mPager;

	private MyAdapter mAdapter;

	private Button btnFrag1;
	private Button btnFrag2;
	private Button btnFrag3;

	BankingTransferFragment transferAG = null;
	BankingLoanFragment loanAG = null;
	public FNhanAG nhanAG = null;

	public static final int NHANAG_INBOX = 31;

	public static final int CHUYENAG_INBOX = 22;

	String TabFragmentB;

	public static int BANKING_ACTION = 102;

	/**
	 * Runs after the buttons and close are looked up in onCreate, and the c3 branch uses close, so
	 * that order must hold. Text size is a fixed share of screen height: a 1080-pixel-tall screen
	 * gives 1080 / 22 ≈ 49.1 px before conversion to sp.
	 */
	private void initialize() {
		setViewsWidthByDPy(new View[] {
				btnFrag1, btnFrag2, btnFrag3
		}, 86);

		setViewSizeByDPy(findViewById(R.id.close), 40, 35);

		float textSize = pixelsToSp(displaymetrics.heightPixels / 22f);

		btnFrag1.setTextSize(textSize);
		btnFrag2.setTextSize(textSize);
		btnFrag3.setTextSize(textSize);

		findViewById(R.id.close).setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				Banking.this.finish();
			}
		});

		btnFrag1.setText("Nhận " + LQ.getCoin());
		btnFrag2.setText("Vay " + LQ.getCoin());
		btnFrag3.setText("Chuyển " + LQ.getCoin());
		// Only the c3 family of games gets the extra sizing and the handlers that open payment
		// from the coin box and the top-up button.
		if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
				|| LQ.gameApp == Game.c3lao) {
			setMarginLeftByRelativeByDpy(close, 5);
			setMarginTopByRelativeByDpy(close, 5);
			setMarginTopByRelativeByDpy(findViewById(R.id.txt_title), 7);
			setViewTextSize(findViewById(R.id.txt_title), TEXTSIZE + 1.5f);
			setViewSizeByDPy(findViewById(R.id.layout_coin), 150, 30);
			setMarginTopByRelativeByDpy(findViewById(R.id.layout_coin), 5);
			setMarginRightByRelativeByDpy(findViewById(R.id.layout_coin), 5);
			setViewSizeByDPy(findViewById(R.id.img_chip), 18, 18);
			setMarginLeftByRelativeByDpy(findViewById(R.id.img_chip), 4);
			setViewSizeByDPy(btnFrag1, 100, 30);
			setViewSizeByDPy(btnFrag2, 100, 30);
			setViewSizeByDPy(btnFrag3, 100, 30);

			findViewById(R.id.layout_coin).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoPayment();
				}
			});
			findViewById(R.id.bt_nap).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoPayment();
				}
			});

		}
	}

	// đăng ký MessageHandler cho Activity này
	Handler handler = new Handler(new Handler.Callback() {

		// Dispatches on msg.what, and each message first closes the waiting dialog. Returns false
		// when any step throws, such as a bad cast of msg.obj or a null fragment field, and true
		// otherwise.
		@Override
		public boolean handleMessage(Message msg) {
			try {

				if (dialogWaitting != null) {
					dialogWaitting.dismiss();
				}

				// 112 carries result text in obj, subtracts the field ag, and then refreshes the
				// balance label on the non-langquat layout.
				if (msg.what == 112) {
					showInfoDialog((String)msg.obj);
					User.getInstance().plus_ag(-ag);

					if (LQ.gameApp != Game.langquat) {
						((TextView)findViewById(R.id.ag)).setText(UtilGame
								.formatAG(User.getInstance().get_ag()));
					}

				} else if (msg.what == 900) {
					// 900 carries the granted loan in arg1: 20000 adds 20000 to the balance,
					// records 20000 as debt and switches the loan tab to its repayment panel.
					User.getInstance().plus_ag(msg.arg1);
					User.getInstance().set_AGVay(msg.arg1);

					showInfoDialog("Bạn đã vay " + msg.arg1 + LQ.getCoin());
					if (loanAG != null) {
						loanAG.traAGenable();
					}
				} else if (msg.what == CHUYENAG_INBOX) {
					// nhanAG is set when the pager instantiates page 0. If it is null, the
					// exception is caught and the message is reported as not handled.
					nhanAG.inBoxRefresh((JSONArray)msg.obj, msg.arg1);

				} else if (msg.what == NHANAG_INBOX) {
					nhanAG.nhanAG();
				} else if (msg.what == 901) {
					// 901 removes the whole recorded debt from the balance at once and zeroes it,
					// which sends the loan tab back to the amount picker.
					User.getInstance().plus_ag(-User.getInstance().get_AGVay());
					User.getInstance().set_AGVay(0);
					showInfoDialog("Bạn đã trả " + LQ.getCoin()
							+ " thành công");
					if (loanAG != null) {
						loanAG.traAGdisable();
					}
				} else if (msg.what == 200) {
					showInfoDialog((String)msg.obj);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
	});

	/**
	 * Closes the waiting dialog only if it is on screen and ignores any error, so it can be called
	 * from any failure path.
	 */
	public void failed() {
		try {
			if (dialogWaitting != null) {
				if (dialogWaitting.isShowing()) {
					dialogWaitting.dismiss();
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public String getTabFragmentB() {
		return TabFragmentB;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every branch below that reads R.id.ag is skipped for langquat, which uses the other
		// layout.
		if (LQ.gameApp == Game.langquat) {
			setContentView(R.layout.dialog_banking);
		} else {
			setContentView(R.layout.banking_3c);
		}

		close = (ImageView)findViewById(R.id.close);
		close.setOnClickListener(new OnclickWithSoundListener() {

			@Override
			public void OnClickWithSound(View v) {
				Banking.this.finish();
			}
		});

		btnFrag1 = (Button)findViewById(R.id.btnFrag1);
		btnFrag2 = (Button)findViewById(R.id.btnFrag2);
		btnFrag3 = (Button)findViewById(R.id.btnFrag3);

		initialize();

		// Highlights the first tab before the pager exists; selectPage touches only the buttons,
		// so it needs no adapter.
		selectPage(0);

		btnFrag1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button highlights directly, and when the page actually changes the listener
				// calls selectPage again with the same index.
				mPager.setCurrentItem(0, true);
				selectPage(0);
			}
		});

		btnFrag2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1, true);
				selectPage(1);
			}
		});

		btnFrag3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2, true);
				selectPage(2);
			}
		});

		// FragmentPagerAdapter keeps the pages it creates in the support FragmentManager for as
		// long as this activity lives.
		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager)findViewById(R.id.viewpager);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				selectPage(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 3;
		}

		/**
		 * Each call builds a new fragment and overwrites the matching field in Banking. Those
		 * fields are set when getItem runs; nhanAG and loanAG are also set from a restored page 0
		 * or 1. Any other position returns null.
		 */
		@Override
		public Fragment getItem(int position) {
			SFragment mFrag = null;
			switch (position) {
			case 0:
				nhanAG = new FNhanAG();
				Bundle args = new Bundle();
				args.putInt("mailType", 12);

				nhanAG.setArguments(args);
				mFrag = nhanAG;
				break;
			case 1:
				loanAG = new BankingLoanFragment();
				mFrag = loanAG;
				break;
			case 2:
				transferAG = new BankingTransferFragment();
				mFrag = transferAG;
				break;
			default:
				break;
			}
			return mFrag;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super either reattaches a page already held by the FragmentManager or calls getItem.
			// Taking the returned item keeps nhanAG and loanAG on the attached instance that the
			// handler calls.
			Object item = super.instantiateItem(container, position);
			if (position == 0) {
				nhanAG = (FNhanAG)item;
			} else if (position == 1) {
				loanAG = (BankingLoanFragment)item;
			}
			return item;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (LQ.gameApp != Game.langquat) {
			((TextView)findViewById(R.id.ag)).setText(UtilGame.formatAG(User.getInstance().get_ag()));
		}
	}

	/**
	 * Resets all three buttons to white text and the plain tab background, then marks currentPage
	 * with dark text and btnchon_3c for the c3 family, or yellow text and the selected background
	 * otherwise. Any value outside 0 to 2 leaves all three unmarked.
	 */
	void selectPage(int currentPage) {
		btnFrag1.setTextColor(Color.WHITE);
		btnFrag2.setTextColor(Color.WHITE);
		btnFrag3.setTextColor(Color.WHITE);

		btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);

		if (currentPage == 0) {
			if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
					|| LQ.gameApp == Game.c3lao) {
				btnFrag1.setTextColor(0xff333333);
				btnFrag2.setTextColor(Color.WHITE);
				btnFrag3.setTextColor(Color.WHITE);

				btnFrag1.setBackgroundResource(R.drawable.btnchon_3c);
				btnFrag2.setBackgroundResource(R.drawable.btn_3c);
				btnFrag3.setBackgroundResource(R.drawable.btn_3c);
			} else {
				btnFrag1.setTextColor(0xffffe401);
				btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			}
		} else if (currentPage == 1) {
			if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
					|| LQ.gameApp == Game.c3lao) {
				btnFrag2.setTextColor(0xff333333);
				btnFrag1.setTextColor(Color.WHITE);
				btnFrag3.setTextColor(Color.WHITE);

				btnFrag2.setBackgroundResource(R.drawable.btnchon_3c);
				btnFrag1.setBackgroundResource(R.drawable.btn_3c);
				btnFrag3.setBackgroundResource(R.drawable.btn_3c);
			} else {
				btnFrag2.setTextColor(0xffffe401);
				btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			}
		} else if (currentPage == 2) {
			if (LQ.gameApp == Game.c3 || LQ.gameApp == Game.c3kh
					|| LQ.gameApp == Game.c3lao) {
				btnFrag3.setTextColor(0xff333333);
				btnFrag2.setTextColor(Color.WHITE);
				btnFrag1.setTextColor(Color.WHITE);
				btnFrag3.setBackgroundResource(R.drawable.btnchon_3c);
				btnFrag2.setBackgroundResource(R.drawable.btn_3c);
				btnFrag1.setBackgroundResource(R.drawable.btn_3c);
			} else {
				btnFrag3.setTextColor(0xffffe401);
				btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			}
		}
	}

	/**
	 * The loan fragment stores its own FragmentManager tag here when its view is built.
	 */
	public void setTabFragmentB(String tabFragment) {
		this.TabFragmentB = tabFragment;
	}
}
