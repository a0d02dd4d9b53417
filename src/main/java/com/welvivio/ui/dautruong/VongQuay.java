/*
 * Runs the lucky-wheel screen. It shows the free spins left in User.LR, sends an rlucky packet
 * when the spin button is tapped, and plays out the result. updateLucky starts the Wheel toward
 * the given result and stores the gold won. When the Wheel's animation ends it calls fLucky, which
 * refreshes the count, shows particle and gold-text effects, and clears them five seconds later.
 */
package com.welvivio.ui.dautruong;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.SoundPlayer;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.specialeffect.SimpleParticles;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

import org.json.JSONObject;

public class VongQuay extends SActivity {
	Wheel wheel;
	ImageView close;
	ImageView quay;
	ImageView title;
	TextView txt_quay;
	TextView txt_free;
	ImageView vongngoai;
	RelativeLayout layout_bottom;
	SimpleParticles star_effect;
	SpecialTextEffect v_winnings;
	RelativeLayout result;
	Glyphs glyphs;
	/**
	 * The callback returns false, so no message is consumed here; the handler is used for the
	 * delayed clean-up posted in fLucky.
	 */
	Handler handler = new Handler(new Scallback() {

		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Written by updateLucky when a result arrives and read by fLucky once the spin ends.
	 */
	int goldWin = 0;

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glyphs = new Glyphs(this);
		setContentView(R.layout.vqmm_dautruong);
		vongngoai = (ImageView) findViewById(R.id.vongngoai);
		layout_bottom = (RelativeLayout) findViewById(R.id.layout_bottom);
		wheel = (Wheel) findViewById(R.id.wheel);
		quay = (ImageView) findViewById(R.id.quay);
		title = (ImageView) findViewById(R.id.title);
		close = (ImageView) findViewById(R.id.close);
		txt_quay = (TextView) findViewById(R.id.txt_quay);
		txt_free = (TextView) findViewById(R.id.txt_free);
		txt_free.setVisibility(View.VISIBLE);
		result = (RelativeLayout) findViewById(R.id.result);

		((LinearLayout.LayoutParams) title.getLayoutParams()).topMargin = dpyToPx(5);

		setViewHeightByDPy(title, 85);
		setViewHeightByDPy(layout_bottom, 340);
		setViewSizeByDPy(vongngoai, 340, 340);
		// Wheel and outer ring are both 340×340 dp, the same size Wheel scales its bitmap to, so
		// the two images line up.
		setViewSizeByDPy(wheel, 340, 340);
		setViewSizeByDPy(quay, 120, 90);
		setViewSizeByDPy(close, 35, 35);

		txt_free.setText("" + User.LR);
		// With no spins left the button stays enabled, so a tap reaches the handler below and
		// shows the no-spins message instead of sending.
		if (User.LR == 0)
			quay.setEnabled(true);
		quay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (User.LR == 0)
					showShortToast(getString(R.string.c3_game_vongquay));
				else
					try {
						JSONObject lcObj = new JSONObject();
						lcObj.put("evt", "rlucky");
						TelvetraClient.getInstance().sendServicePacket(lcObj.toString());
						// Disabled only after the send succeeds, so a failed send leaves the
						// button usable. fLucky's delayed task enables it again when spins remain.
						quay.setEnabled(false);
					} catch (Exception e) {
						Log.e("VongQuay", "rlucky request failed", e);
						showShortToast(e.toString());
					}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Starts the animation before storing gold; the spin runs asynchronously, so goldWin is set
	 * long before fLucky reads it.
	 */
	public void updateLucky(int pos, int gold) {
		wheel.spin(pos);
		goldWin = gold;
	}

	public void fLucky() {
		if (User.LR == 0) {
			quay.setEnabled(true);
			txt_free.setText("" + User.LR);
		} else {
			txt_free.setText("" + User.LR);
		}
		SoundPlayer.playSoundBinh(this, 1);
		star_effect = new SimpleParticles(this);
		star_effect.setDelayedTime(1000);
		// The 248×328 dp particle view is centred: its left edge is half the screen width minus
		// 124 dp, and its top edge is half the height minus 164 dp.
		result.addView(star_effect, dpyToPx(248), dpyToPx(328));
		ViewHelper.setX(star_effect, displaymetrics.widthPixels / 2 - dpyToPx(248) / 2);
		ViewHelper.setY(star_effect, displaymetrics.heightPixels / 2 - dpyToPx(328) / 2);

		String prefix = "";
		// Only a positive win gets a plus sign; zero is shown without one.
		if (goldWin > 0)
			prefix = "+";
		v_winnings = new SpecialTextEffect(this, glyphs, "gold-y", prefix + UtilGame.formatAG(goldWin), 1);
		v_winnings.setDelayedTime(500);
		result.addView(v_winnings, dpyToPx(240), dpyToPx(270));
		// The 240 dp-wide text view's left edge sits 40 dp left of the screen's centre (+80 −
		// 120), so it reaches 200 dp right of centre.
		ViewHelper.setX(v_winnings, displaymetrics.widthPixels / 2 + dpyToPx(80) - dpyToPx(120));
		ViewHelper.setY(v_winnings, displaymetrics.heightPixels / 2 - dpyToPx(45));

		// After five seconds both effects are removed together and the button is re-enabled only
		// if spins remain.
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (User.LR > 0) {
					quay.setEnabled(true);
				}

				result.removeAllViews();
			}
		}, 5000);
	}
}
