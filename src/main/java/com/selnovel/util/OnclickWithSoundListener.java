package com.selnovel.util;

import android.view.View;

import com.welbera.hiap.R;

/**
 * A click listener that plays the click sound (when sound is on) before its action.
 */
public abstract class OnclickWithSoundListener implements View.OnClickListener {
	public OnclickWithSoundListener() {
	}

	@Override
	public void onClick(View v) {
		SoundPlayer.playSound(v.getContext(), R.raw.click);
		OnClickWithSound(v);
	}

	public abstract void OnClickWithSound(View v);
}
