/*
 * Hosts a three-page swipeable screen whose set of pages depends on whether isRegUser reports a
 * registered user, and keeps a row of tab buttons matched to the visible page. onCreate fills
 * frags. MyAdapter reads frags for its count and items, and writes back the fragment instances it
 * actually attaches, so accSettingSuccess, updatePassword and setNameResult can forward results to
 * the live page. Swipes (through onPageSelected) and tab clicks both end in selectPage, which
 * restyles the tabs.
 */
package com.selnovel.facts.personalInfo;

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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.selnovel.util.OnclickWithSoundListener;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfo extends SActivity {

	private ViewPager mPager;
	private MyAdapter mAdapter;
	private Button btnFrag1;
	private Button btnFrag2;
	private Button btnFrag3;
	private Button btnFrag4;
	/**
	 * Page order for the pager; it must be fully filled in onCreate before setAdapter, since the
	 * adapter's count is read from it.
	 */
	public List<Fragment> frags = new ArrayList<Fragment>();
	/**
	 * Read from the intent in onCreate; it is 0 when the extra is absent and is not read again in
	 * this class.
	 */
	int fromAct;

	/**
	 * Forwards to the first PI_fragment_3 in frags. For a non-registered user frags holds
	 * PI_fragment_1, PI_fragment_2 and PI_fragment_4, so nothing matches and the call does
	 * nothing.
	 */
	public void accSettingSuccess() {
		for (Fragment frag: frags) {
			if (frag instanceof PI_fragment_3) {
				((PI_fragment_3) frag).accSettingSuccess();
				break;
			}
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * Constructed with the activity object, so it is bound to the main thread's looper.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalinfo);
		findViewById(R.id.btnClose).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		fromAct = intent.getIntExtra("fromAct", 0);
		btnFrag1 = (Button) findViewById(R.id.btnFrag1);
		btnFrag2 = (Button) findViewById(R.id.btnFrag2);
		btnFrag3 = (Button) findViewById(R.id.btnFrag3);
		btnFrag4 = (Button) findViewById(R.id.btnFrag4);
		// Each branch adds exactly three pages, so the fourth tab is hidden. Tab 1 always selects
		// page 0, tab 2 page 1 and tab 3 page 2, and the labels follow each branch's page order.
		if (isRegUser(this)) {
			frags.add(new PI_fragment_2());
			frags.add(new PI_fragment_3());
			frags.add(new PI_fragment_4());
			btnFrag4.setVisibility(View.GONE);
			btnFrag1.setText("Khóa cấp 2");
			btnFrag2.setText("Tài khoản");
			btnFrag3.setText("Avatar");
		} else {
			frags.add(new PI_fragment_1());
			frags.add(new PI_fragment_2());
			frags.add(new PI_fragment_4());
			btnFrag4.setVisibility(View.GONE);
			btnFrag1.setText("Cá nhân");
			btnFrag2.setText("Khóa cấp 2");
			btnFrag3.setText("Avatar");
		}
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mAdapter);
		// 4 dp converted to pixels and truncated: at density 2.0 this gives 8 px, and at 1.5 it
		// gives 6 px.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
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
		btnFrag1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectPage is called directly because onPageSelected does not fire when the
				// clicked page is already shown; when the page does change, the second call
				// repeats the same styling and does no harm.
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
		btnFrag4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(3, true);
				selectPage(3);
			}
		});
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
			return frags.size();
		}

		@Override
		public Fragment getItem(int position) {
			return frags.get(position);
		}

		/**
		 * FragmentPagerAdapter reuses a fragment the FragmentManager already holds for this
		 * position, for example after recreation, instead of calling getItem. Storing it keeps
		 * frags pointing at the fragment on screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment frag = (Fragment) super.instantiateItem(container, position);
			frags.set(position, frag);
			return frag;
		}
	}

	/**
	 * Resets all four tabs, then highlights the tab for pages 0 to 3 with the selected background
	 * and color 0xFFFFE401; any other value leaves every tab plain.
	 */
	void selectPage(int page) {
		btnFrag1.setTextColor(Color.WHITE);
		btnFrag2.setTextColor(Color.WHITE);
		btnFrag3.setTextColor(Color.WHITE);
		btnFrag4.setTextColor(Color.WHITE);
		btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_bg);
		btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_bg);

		if (page == 0) {
			btnFrag1.setTextColor(0xFFFFE401);
			btnFrag1.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		} else if (page == 1) {
			btnFrag2.setTextColor(0xFFFFE401);
			btnFrag2.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		} else if (page == 2) {
			btnFrag3.setTextColor(0xFFFFE401);
			btnFrag3.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		} else if (page == 3) {
			btnFrag4.setTextColor(0xFFFFE401);
			btnFrag4.setBackgroundResource(R.drawable.setting_tab_item_selected_bg);
		}
	}

	/**
	 * Forwards to the first PI_fragment_1; the registered-user page set has none, so the call then
	 * does nothing.
	 */
	public void setNameResult(int i) {
		for (Fragment frag: frags) {
			if (frag instanceof PI_fragment_1) {
				((PI_fragment_1) frag).setNameResult(i);
				break;
			}
		}
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Tab text size follows screen height. On a 720 px tall display, 720 / 22.0 ≈ 32.7 px goes
	 * through pixelsToSp, and setTextSize(float) reads the result as sp.
	 */
	private void initialize() {
		setViewsWidthByDPy(new View[] { btnFrag1, btnFrag2, btnFrag3, btnFrag4 }, 86);
		setViewSizeByDPy(findViewById(R.id.btnClose), 40, 35);
		float size = pixelsToSp(displaymetrics.heightPixels / 22.0F);
		btnFrag1.setTextSize(size);
		btnFrag2.setTextSize(size);
		btnFrag3.setTextSize(size);
		btnFrag4.setTextSize(size);
		findViewById(R.id.btnClose).setOnClickListener(new OnclickWithSoundListener() {
			@Override
			public void OnClickWithSound(View v) {
				finish();
			}
		});
	}

	/**
	 * Reaches a page only in the registered-user set, the only set that contains PI_fragment_3.
	 */
	public void updatePassword() {
		for (Fragment frag: frags) {
			if (frag instanceof PI_fragment_3) {
				((PI_fragment_3) frag).updatePassword();
				break;
			}
		}
	}
}
