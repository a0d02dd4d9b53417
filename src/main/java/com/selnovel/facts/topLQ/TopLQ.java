/*
 * Activity that shows six leaderboard pages in a ViewPager, with one tab button per page.
 * LQ.gameApp decides which layout, which page fragments and which tab styling are used. For
 * langquat each page has its own fragment class. For any other value every page is a TopDT given a
 * service link built with User.gameId. Tab clicks and swipes both go through selectPage to
 * highlight the current tab, clicks also move the pager, and initUI restyles the tabs for
 * dautruong only.
 */
package com.selnovel.facts.topLQ;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnovel.logic.LQ;
import com.selnovel.logic.User;
import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.dautruong.TopDT;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

/**
 * It extends SActivity, which supplies the sizing helpers, typeface1 and TEXTSIZE used in initUI.
 */
public class TopLQ extends SActivity {

	/**
	 * The tab buttons are listed in page order 0 to 5, the same order used by selectPage and
	 * MyAdapter.getItem.
	 */
	Button top_giaithuong, top_ngay, top_tuan, top_thang, top_hqua,
			top_daigia;

	// view
	ViewPager mPager;
	/**
	 * Builds each page fragment on demand in getItem.
	 */
	MyAdapter mAdapter;

	// fragment
	TopGiaiThuong topGiaiThuong;
	/**
	 * Each field holds the last fragment getItem created for its page. In the non-langquat variant
	 * all six pages assign topDT, so topDT keeps only the last TopDT created.
	 */
	TopNgay topNgay;
	TopTuan topTuan;
	TopThang topThang;
	TopHomQua topHomQua;
	TopDaiGia topDaiGia;
	TopDT topDT;

	Handler handler = new Handler();
	/**
	 * The handler is created with the activity on the main thread and returned through the
	 * overridden getHandler, so callers can post work to the UI thread.
	 */
	@Override
	public Handler getHandler() {
		
		return handler;
	}
	ImageView btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any game value other than langquat gets the dautruong layout. Both layouts must contain
		// every id looked up below, or findViewById returns null and the listener setup fails.
		if (LQ.gameApp == LQ.Game.langquat)
			setContentView(R.layout.top_langquat);
		else {
			setContentView(R.layout.top_dautruong);
		}

		top_giaithuong = (Button) this.findViewById(R.id.top_giaithuong);
		top_ngay = (Button) this.findViewById(R.id.top_ngay);
		top_tuan = (Button) this.findViewById(R.id.top_tuan);
		top_thang = (Button) this.findViewById(R.id.top_thang);
		top_hqua = (Button) this.findViewById(R.id.top_hqua);
		top_daigia = (Button) this.findViewById(R.id.top_daigia);

		mPager = (ViewPager) this.findViewById(R.id.viewpager);
		// The support fragment manager is needed because MyAdapter extends the support-library
		// FragmentPagerAdapter.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		// With six pages, a limit of 5 keeps every page within reach of the current one. All
		// fragments are created early and are not torn down as the user moves between tabs.
		mPager.setOffscreenPageLimit(5);

		// Each tab highlights itself, then moves the pager. If the page changes, onPageSelected
		// calls selectPage again with the same index, which repeats the same styling.
		top_giaithuong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(0);
				mPager.setCurrentItem(0);
			}
		});
		top_ngay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(1);
				mPager.setCurrentItem(1);
			}
		});
		top_tuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(2);
				mPager.setCurrentItem(2);
			}
		});
		top_thang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(3);
				mPager.setCurrentItem(3);
			}
		});
		top_hqua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(4);
				mPager.setCurrentItem(4);
			}
		});
		top_daigia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectPage(5);
				mPager.setCurrentItem(5);
			}
		});
		btnBack=(ImageView)this.findViewById(R.id.btnClose);
		// Closing only finishes the activity, and the page fragments go with it.
		btnBack.setOnClickListener(new OnclickWithSoundListener() {
			
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		// Swipes do not pass through the tab listeners, so this keeps the highlight in step when
		// the user drags between pages.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				selectPage(arg0);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Page 0 is shown first, so its tab starts highlighted. This must follow the findViewById
		// calls because selectPage touches all six buttons.
		selectPage(0);
		// initUI runs last because it edits the layout params of views found above.
		initUI();
	}
	public void initUI()
	{
		// The langquat layout is left as inflated. Only dautruong gets these runtime sizes,
		// paddings, margins, typeface and text size from the SActivity helpers.
		if(LQ.gameApp==LQ.Game.dautruong)
		{
			setViewSizeByDPx(btnBack, 32, 32);
			setViewHeightByDPy(R.id.ttop, 45);
			findViewById(R.id.ttop).setPadding(dpyToPx(13), dpyToPx(8), dpyToPx(13), dpyToPx(13));
			// Each tab gets the same width and equal left and right margins of 1. The casts
			// require the buttons to sit in a LinearLayout and btnBack and mPager in a
			// RelativeLayout in the dautruong layout; otherwise a ClassCastException is thrown.
			setViewWidthByDPy(top_giaithuong, 70);
			((LinearLayout.LayoutParams)top_giaithuong.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_giaithuong.getLayoutParams()).rightMargin=dpyToPx(1);
			setViewWidthByDPy(top_ngay, 70);
			((LinearLayout.LayoutParams)top_ngay.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_ngay.getLayoutParams()).rightMargin=dpyToPx(1);
			setViewWidthByDPy(top_tuan, 70);
			((LinearLayout.LayoutParams)top_tuan.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_tuan.getLayoutParams()).rightMargin=dpyToPx(1);
			setViewWidthByDPy(top_thang, 70);
			((LinearLayout.LayoutParams)top_thang.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_thang.getLayoutParams()).rightMargin=dpyToPx(1);
			setViewWidthByDPy(top_hqua, 70);
			((LinearLayout.LayoutParams)top_hqua.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_hqua.getLayoutParams()).rightMargin=dpyToPx(1);
			setViewWidthByDPy(top_daigia, 70);
			((LinearLayout.LayoutParams)top_daigia.getLayoutParams()).leftMargin=dpyToPx(1);
			((LinearLayout.LayoutParams)top_daigia.getLayoutParams()).rightMargin=dpyToPx(1);
			((RelativeLayout.LayoutParams)btnBack.getLayoutParams()).topMargin=dpyToPx(10);
			((RelativeLayout.LayoutParams)btnBack.getLayoutParams()).rightMargin=dpyToPx(10);
			
			// Every tab gets typeface1 at TEXTSIZE + 6, so the labels match across the row.
			top_giaithuong.setTypeface(typeface1);
			setViewTextSize(top_giaithuong, TEXTSIZE+6);
			top_ngay.setTypeface(typeface1);
			setViewTextSize(top_ngay, TEXTSIZE+6);
			top_tuan.setTypeface(typeface1);
			setViewTextSize(top_tuan, TEXTSIZE+6);
			top_thang.setTypeface(typeface1);
			setViewTextSize(top_thang, TEXTSIZE+6);
			top_hqua.setTypeface(typeface1);
			setViewTextSize(top_hqua, TEXTSIZE+6);
			top_daigia.setTypeface(typeface1);
			setViewTextSize(top_daigia, TEXTSIZE+6);
			((RelativeLayout.LayoutParams)mPager.getLayoutParams()).bottomMargin=dpyToPx(18);
			((RelativeLayout.LayoutParams)mPager.getLayoutParams()).leftMargin=dpyToPx(15);
			((RelativeLayout.LayoutParams)mPager.getLayoutParams()).rightMargin=dpyToPx(15);
		}
	}

	/**
	 * Highlights the tab at pos (0 to 5, in the order the pages appear) and resets the other five.
	 * dautruong swaps between two background drawables, and langquat swaps the text colour between
	 * the highlight colour and white. Any other pos or game value changes nothing.
	 */
	void selectPage(int pos) {
		if (pos == 0) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail2);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail1);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(0xFFFCF000);
				top_ngay.setTextColor(Color.WHITE);
				top_tuan.setTextColor(Color.WHITE);
				top_thang.setTextColor(Color.WHITE);
				top_hqua.setTextColor(Color.WHITE);
				top_daigia.setTextColor(Color.WHITE);
			}

		} else if (pos == 1) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail2);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail1);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(Color.WHITE);
				top_ngay.setTextColor(0xFFFCF000);
				top_tuan.setTextColor(Color.WHITE);
				top_thang.setTextColor(Color.WHITE);
				top_hqua.setTextColor(Color.WHITE);
				top_daigia.setTextColor(Color.WHITE);
			}
		} else if (pos == 2) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail2);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail1);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(Color.WHITE);
				top_ngay.setTextColor(Color.WHITE);
				top_tuan.setTextColor(0xFFFCF000);
				top_thang.setTextColor(Color.WHITE);
				top_hqua.setTextColor(Color.WHITE);
				top_daigia.setTextColor(Color.WHITE);
			}
		} else if (pos == 3) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail2);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail1);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(Color.WHITE);
				top_ngay.setTextColor(Color.WHITE);
				top_tuan.setTextColor(Color.WHITE);
				top_thang.setTextColor(0xFFFCF000);
				top_hqua.setTextColor(Color.WHITE);
				top_daigia.setTextColor(Color.WHITE);
			}
		} else if (pos == 4) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail2);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail1);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(Color.WHITE);
				top_ngay.setTextColor(Color.WHITE);
				top_tuan.setTextColor(Color.WHITE);
				top_thang.setTextColor(Color.WHITE);
				top_hqua.setTextColor(0xFFFCF000);
				top_daigia.setTextColor(Color.WHITE);
			}
		} else if (pos == 5) {
			if (LQ.gameApp == LQ.Game.dautruong) {
				top_giaithuong.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_ngay.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_tuan.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_thang.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_hqua.setBackgroundResource(R.drawable.bg_bt_mail1);
				top_daigia.setBackgroundResource(R.drawable.bg_bt_mail2);
			} else if (LQ.gameApp == LQ.Game.langquat) {
				top_giaithuong.setTextColor(Color.WHITE);
				top_ngay.setTextColor(Color.WHITE);
				top_tuan.setTextColor(Color.WHITE);
				top_thang.setTextColor(Color.WHITE);
				top_hqua.setTextColor(Color.WHITE);
				top_daigia.setTextColor(0xFFFCF000);
			}
		}
	}

	/**
	 * Position i here is tab i in selectPage and the button listeners, so reordering pages means
	 * reordering all three.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			// The count is fixed at six to match the six tab buttons.
			return 6;
		}

		@Override
		public Fragment getItem(int arg0) {
			// FragmentPagerAdapter calls this only when it holds no fragment for the position, so
			// each call builds a new fragment. For langquat each position has its own fragment
			// class. Otherwise a TopDT is pointed at a different service page per position, each
			// carrying User.gameId.
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (arg0) {
			case 0:
				// LQ.gameApp is read when each page is created. With the offscreen limit above,
				// that happens for all six pages soon after onCreate.
				if (LQ.gameApp == LQ.Game.langquat) {
					topGiaiThuong = new TopGiaiThuong();
					fragment = topGiaiThuong;
				} else {
					// A fresh TopDT is made per page and its link is set before the pager attaches
					// it.
					topDT = new TopDT();
					topDT.updateLink("http://services.arena.example/ServiceGame/CTDisplay.aspx?gid="
							+ User.gameId);
					fragment = topDT;
				}
				break;
			case 1:
				if (LQ.gameApp == LQ.Game.langquat) {
					topNgay = new TopNgay();
					fragment = topNgay;
				} else {
					topDT = new TopDT();
					topDT.updateLink("http://services.arena.example/ServiceGame/CTTrongNgay.aspx?gid="
							+ User.gameId);
					fragment = topDT;
				}

				break;
			case 2:
				if (LQ.gameApp == LQ.Game.langquat) {
					topTuan = new TopTuan();
					fragment = topTuan;
				} else {
					topDT = new TopDT();
					topDT
							.updateLink("http://services.arena.example/ServiceGame/CTTuan.aspx?gid="
									+ User.gameId);
					fragment = topDT;
				}
				break;

			case 3:
				if (LQ.gameApp == LQ.Game.langquat) {
					topThang = new TopThang();
					fragment = topThang;
				} else {
					topDT = new TopDT();
					topDT
							.updateLink("http://services.arena.example/ServiceGame/CTThang.aspx?gid="
									+ User.gameId);
					fragment = topDT;
				}
				break;
			case 4:
				if (LQ.gameApp == LQ.Game.langquat) {
					topHomQua = new TopHomQua();
					fragment = topHomQua;
				} else {
					topDT = new TopDT();
					topDT
							.updateLink("http://services.arena.example/ServiceGame/Cthomqua.aspx?gid="
									+ User.gameId);
					fragment = topDT;
				}
				break;
			case 5:
				if (LQ.gameApp == LQ.Game.langquat) {
					topDaiGia = new TopDaiGia();
					fragment = topDaiGia;
				} else {
					topDT = new TopDT();
					topDT
							.updateLink("http://services.arena.example/ServiceGame/DaigiaNgay.aspx?gid="
									+ User.gameId);
					fragment = topDT;
				}
				break;
			// This branch is not reached while getCount returns 6.
			default:
				break;
			}
			return fragment;
		}

	}
}
