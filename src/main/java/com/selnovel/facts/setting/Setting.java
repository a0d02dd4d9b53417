/*
 * Shows a fixed three-page pager with three tab buttons that stay highlighted to match the visible
 * page. onCreate creates the three fragments, attaches MyAdapter, and routes swipes and tab clicks
 * to selectPage. It then opens the page named by the intent's "page" extra. fromAct is exposed so
 * Setting_fragment_1 can read it while building its view.
 */
package com.selnovel.facts.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class Setting extends SActivity {
	private ViewPager mPager;
	private MyAdapter mAdapter;
	private Button btnFrag1;
	private Button btnFrag2;
	private Button btnFrag3;
	/**
	 * Each fragment is created once in onCreate and returned by MyAdapter.getItem for positions 0,
	 * 1 and 2 respectively.
	 */
	public Setting_fragment_1 settingFrag;
	public Setting_fragment_2 helpFrag;
	public Setting_fragment_3 personalFrag;
	/**
	 * Intent extra, 0 when absent; Setting_fragment_1 shows two extra sections only when it equals
	 * 3.
	 */
	int fromAct;

	@Override
	public Handler getHandler() {
		return handler;
	}

	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.btnClose).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		fromAct = intent.getIntExtra("fromAct", 0);
		settingFrag = new Setting_fragment_1();
		helpFrag = new Setting_fragment_2();
		personalFrag = new Setting_fragment_3();
		// The fragments must exist before setAdapter, because getItem returns these fields
		// directly.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mAdapter);
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		mPager.setPageMargin(pageMargin);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				selectPage(arg0);
			}
		});
		// These must be assigned before the first selectPage call below, which dereferences all
		// three.
		btnFrag1 = (Button) findViewById(R.id.btnFrag1);
		btnFrag2 = (Button) findViewById(R.id.btnFrag2);
		btnFrag3 = (Button) findViewById(R.id.btnFrag3);
		btnFrag1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0, true);
				selectPage(0);
			}
		});
		btnFrag2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1, true);
				selectPage(1);
			}
		});
		btnFrag3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2, true);
				selectPage(2);
			}
		});
		// "page" extra is 1-based
		int page = intent.getIntExtra("page", 1) - 1;
		// selectPage is called explicitly because onPageSelected fires only when the item changes,
		// and the pager starts at item 0. With no extra, page is 1 - 1 = 0 and no callback would
		// arrive.
		mPager.setCurrentItem(page, true);
		selectPage(page);
		initialize();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			// Matches the three fragment fields, so the pager never asks getItem for a position
			// that hits the null default.
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return settingFrag;
			case 1:
				return helpFrag;
			case 2:
				return personalFrag;
			default:
				return null;
			}
		}
	}

	/**
	 * Each branch sets all three tabs, highlighting the chosen one with the selected background
	 * and color 0xFFFFE401. A page other than 0, 1 or 2 leaves the tab styles as they were.
	 */
	void selectPage(int page) {
		if (page == 0) {
			btnFrag1.setTextColor(0xFFFFE401);
			btnFrag2.setTextColor(Color.WHITE);
			btnFrag3.setTextColor(Color.WHITE);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		else if (page == 1) {
			btnFrag1.setTextColor(Color.WHITE);
			btnFrag2.setTextColor(0xFFFFE401);
			btnFrag3.setTextColor(Color.WHITE);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
		}
		else if (page == 2) {
			btnFrag1.setTextColor(Color.WHITE);
			btnFrag2.setTextColor(Color.WHITE);
			btnFrag3.setTextColor(0xFFFFE401);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		}
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The close view is sized together with the tabs. Text size is heightPixels / 22.0 through
	 * pixelsToSp, so a 1080 px display starts from about 49.1 px.
	 */
	private void initialize() {
		setViewsWidthByDPy(new View[] { btnFrag1, btnFrag2, btnFrag3, findViewById(R.id.btnClose), }, 98);
		float size = pixelsToSp(displaymetrics.heightPixels / 22.0F);
		btnFrag1.setTextSize(size);
		btnFrag2.setTextSize(size);
		btnFrag3.setTextSize(size);
		((Button) findViewById(R.id.wr_btn_back)).setTextSize(size);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
