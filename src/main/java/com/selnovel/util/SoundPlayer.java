package com.selnovel.util;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.media.MediaPlayer;

import com.welbera.hiap.R;
import com.welvivio.ui.langquat.SActivity;

/**
 * Plays the short sounds of the games from res/raw while sound is on (SActivity.soundOn).
 */
public class SoundPlayer {
	/**
	 * Binh: 0 a fouled hand (lủng), 1 a win (mậu binh; also the roulette and lucky wheel win),
	 * 2 hand submitted, 3 hand sorted.
	 */
	private static final int[] BINH = { R.raw.lose, R.raw.win, R.raw.submit, R.raw.sort };
	/**
	 * Tala: 0 lost, 1 second or third place, 2 won, 3 ù, 4 móm, 5 card eaten, 6 card sent
	 * (gửi), 7 meld laid down (hạ), 8 hand sorted, 9 card discarded.
	 */
	private static final int[] TALA = { R.raw.lose, R.raw.place, R.raw.win, R.raw.u, R.raw.mom, R.raw.eat,
			R.raw.send, R.raw.meld, R.raw.sort, R.raw.discard };

	private static final List<MediaPlayer> playing = new ArrayList<MediaPlayer>();

	public static void playSound(Context context, int rawId) {
		if (!SActivity.soundOn) {
			return;
		}
		// create returns null when the sound can't be opened.
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player == null) {
			return;
		}
		synchronized (playing) {
			playing.add(player);
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (playing) {
					playing.remove(mp);
				}
				mp.release();
			}
		});
		player.start();
	}

	public static void playSoundBinh(Context context, int index) {
		playSound(context, BINH[index]);
	}

	public static void playSoundTala(Context context, int index) {
		playSound(context, TALA[index]);
	}

	/**
	 * Called with the sound setting (true: sound on) whenever it is loaded or changed; turning
	 * it off silences the sounds playing now. Whether later sounds play follows
	 * SActivity.soundOn.
	 */
	public static void mute(boolean soundOn) {
		if (soundOn) {
			return;
		}
		synchronized (playing) {
			for (MediaPlayer player : playing) {
				player.stop();
				player.release();
			}
			playing.clear();
		}
	}
}
