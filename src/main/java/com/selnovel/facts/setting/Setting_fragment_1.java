/*
 * Builds a settings page of paired checkboxes that mirror static flags on SActivity, plus buttons
 * that call SActivity.reConnect, reLogin and finishGame. Each checkbox listener writes its flag,
 * and for sound and invitations also commits it to the default shared preferences. It then calls
 * updateView, which re-derives every box from the flags so each pair shows one checked box. Two
 * rows appear only when the hosting Setting was opened with fromAct equal to 3.
 */
package com.selnovel.facts.setting;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selnovel.logic.SFragment;
import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class Setting_fragment_1 extends SFragment {
	LinearLayout rootView;
	/**
	 * sound_on and sound_off both drive SActivity.soundOn; invite_on and invite_off both drive
	 * SActivity.nhanloimoi.
	 */
	CheckBox sound_on, sound_off, invite_on, invite_off;
	/**
	 * chk_agtang and chk_aggiam both drive TST_giamdan, with chk_agtang meaning false; the other
	 * two each drive their own flag.
	 */
	CheckBox chk_anbanday, chk_agphuhop, chk_agtang, chk_aggiam;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (LinearLayout) inflater.inflate(R.layout.frag_setting_1, container, false);
		// Must come before updateView and the listener setup, since it assigns the checkbox fields
		// they use.
		initialize();
		Setting mcontroller = getController();
		if (mcontroller.fromAct == 3) {
			rootView.findViewById(R.id.tv_wr).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ll_wr).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.tv_wr).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_wr).setVisibility(View.GONE);
		}
		// Syncs the boxes before any listener is attached, so this first pass writes nothing to
		// preferences.
		updateView();
		sound_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceManager.getDefaultSharedPreferences(User.getSActivity()).edit().putBoolean("refSoundOn", isChecked).commit();
				SActivity.soundOn = isChecked;
				// updateView calls setChecked on the partner box, which fires that box's listener
				// only if its state changes. Tapping sound_on sets soundOn true, and updateView
				// unchecks sound_off. sound_off's listener then writes !false = true again, and
				// the next updateView finds nothing to change and stops.
				updateView();
			}
		});
		sound_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Inverted so that checking sound_off stores false. Unchecking it by a tap stores
				// true, and updateView then checks sound_on.
				PreferenceManager.getDefaultSharedPreferences(User.getSActivity()).edit().putBoolean("refSoundOn", !isChecked).commit();
				SActivity.soundOn = !isChecked;
				updateView();
			}
		});
		invite_on.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceManager.getDefaultSharedPreferences(User.getSActivity()).edit().putBoolean("nhanloimoi", isChecked).commit();
				SActivity.nhanloimoi = isChecked;
				updateView();
			}
		});
		invite_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PreferenceManager.getDefaultSharedPreferences(User.getSActivity()).edit().putBoolean("nhanloimoi", !isChecked).commit();
				SActivity.nhanloimoi = !isChecked;
				updateView();
			}
		});
		chk_anbanday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This flag, like the next three, lives only in the SActivity static field and is
				// not written to preferences here.
				SActivity.TST_anbanday = isChecked;
				updateView();
			}
		});
		chk_agphuhop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SActivity.TST_banphuhop = isChecked;
				updateView();
			}
		});
		chk_agtang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking chk_agtang sets TST_giamdan to false. updateView then unchecks
				// chk_aggiam, whose listener writes false again, so both boxes agree.
				SActivity.TST_giamdan = !isChecked;
				updateView();
			}
		});
		chk_aggiam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SActivity.TST_giamdan = isChecked;
				updateView();
			}
		});
		setFonts(rootView);
		return rootView;
	}

	/**
	 * Assumes the host activity is Setting; any other host makes the cast throw
	 * ClassCastException.
	 */
	private Setting getController() {
		return (Setting) getActivity();
	}

	private void initialize() {
		// Screen height / 22.0 through pixelsToSp, applied to the children tagged medium_size.
		float size = SActivity.pixelsToSp(SActivity.displaymetrics.heightPixels / 22.0F);
		SActivity.setTextSizeByTag((ViewGroup) rootView, "medium_size", size);
		SActivity.setViewsWidthByDPy(new View[] { rootView.findViewById(R.id.text1), rootView.findViewById(R.id.text2), }, 100);
		SActivity.setViewsSizeByDPy(new View[] { rootView.findViewById(R.id.btn1), rootView.findViewById(R.id.btn2),
				rootView.findViewById(R.id.btn3), }, 110, 34);
		SActivity.setViewsSizeByDPy(new View[] { rootView.findViewById(R.id.view1), rootView.findViewById(R.id.view2), }, 30, 1);
		rootView.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SActivity.reConnect(getActivity());
			}
		});
		rootView.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SActivity.reLogin(getActivity());
			}
		});
		rootView.findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SActivity.finishGame(getActivity());
			}
		});
		sound_on = (CheckBox) rootView.findViewById(R.id.at_c1);
		sound_off = (CheckBox) rootView.findViewById(R.id.at_c2);
		invite_on = (CheckBox) rootView.findViewById(R.id.iv_c1);
		invite_off = (CheckBox) rootView.findViewById(R.id.iv_c2);
		chk_anbanday = (CheckBox) rootView.findViewById(R.id.chk_anbanday);
		chk_agphuhop = (CheckBox) rootView.findViewById(R.id.chk_agphuhop);
		chk_agtang = (CheckBox) rootView.findViewById(R.id.chk_agtang);
		chk_aggiam = (CheckBox) rootView.findViewById(R.id.chk_aggiam);
	}

	/**
	 * Every checkbox is derived from the static flags alone, so each pair ends with exactly one
	 * box checked, whichever box was tapped.
	 */
	private void updateView() {
		if (SActivity.soundOn) {
			sound_on.setChecked(true);
			sound_off.setChecked(false);
		} else {
			sound_on.setChecked(false);
			sound_off.setChecked(true);
		}
		if (SActivity.nhanloimoi) {
			invite_on.setChecked(true);
			invite_off.setChecked(false);
		} else {
			invite_on.setChecked(false);
			invite_off.setChecked(true);
		}
		chk_anbanday.setChecked(SActivity.TST_anbanday);
		chk_agphuhop.setChecked(SActivity.TST_banphuhop);
		if (SActivity.TST_giamdan) {
			chk_aggiam.setChecked(true);
			chk_agtang.setChecked(false);
		} else {
			chk_aggiam.setChecked(false);
			chk_agtang.setChecked(true);
		}
	}
}
