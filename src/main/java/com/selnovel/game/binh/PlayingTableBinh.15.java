package com.selnovel.game.binh;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.logic.User;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.UtilGame;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

public class PlayingTableBinh extends SPlayingTable {

	private ImageView ready1, ready2, ready3, ready4;
	/**
	 * Read once when the class loads, so later changes to displaymetrics are not picked up.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	private AImageView[] baitrentay;
	private RelativeLayout baitrentay1ContainerOk;
	private Button btnXepBai, btnXepLai, btnSoBai, btnReadyGame;
	private LinearLayout trenTayChi11, trenTayChi21, trenTayChi31;

	private CountDownTimer countDownTimer3;
	private boolean timeCountDown3 =false;
	boolean isSoBai;

	public void updateSoBai(String ingameName, String userData) {
		int indexUi;
		// Viewers and seated players resolve the slot through different lookups; the result picks
		// which of ready1..ready4 is toggled.
		if (isAViewer()) {
			indexUi = GameDataBinh.getInstance().lookupIndexPlayer(ingameName);
		} else {
			indexUi = GameDataBinh.getInstance().lookupIndexPlayerUI(ingameName);
		}
		// Matching is case-insensitive; a null userData throws here.
		if (userData.equalsIgnoreCase("fsc")) {
			Log.e("fsc", "fsc");
			// Only the local player's own hand is locked, and the SoBai button is relabelled to
			// offer rearranging.
			if (!isAViewer() && User.getInstance().getInGameName().equals(ingameName)) {
				setAlphaButton(btnSoBai, 1.0f, true);
				setAlphaButton(btnXepBai, 0.0f, false);
				setAlphaButton(btnXepLai, 0.0f, false);
				btnSoBai.setText(R.string.c3_binh_xeplai);
				for (int i = 0; i < baitrentay.length; i++) {
					baitrentay[i].setEnabled(false);
				}
			}

			// An indexUi outside 0..3 toggles no ready mark.
			if (indexUi == 0) {
				ready1.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 1) {
				ready2.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 2) {
				ready3.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
			if (indexUi == 3) {
				ready4.setVisibility(View.VISIBLE);
				System.out.println("indexUi" + indexUi);
			}
		}

		if (userData.equalsIgnoreCase("ufsc")) {
			Log.e("ufsc", "ufsc");
			// Rebuilds the hand from the model with xeplai before re-enabling the cards, so the
			// player edits the current server hand.
			if (!isAViewer() && GameDataBinh.getInstance().isDevicePlayer(ingameName)) {
				xeplai();
				setAlphaButton(btnSoBai, 1.0f, true);
				setAlphaButton(btnXepBai, 1.0f, true);
				setAlphaButton(btnXepLai, 1.0f, true);
				btnSoBai.setText(R.string.c3_binh_sobai);
				for (int i = 0; i < baitrentay.length; i++) {
					baitrentay[i].setEnabled(true);
				}
			}

			if (indexUi == 0) {
				ready1.setVisibility(View.INVISIBLE);
				System.out.println("indexUi1" + indexUi);
			}
			if (indexUi == 1) {
				ready2.setVisibility(View.INVISIBLE);
				System.out.println("indexUi2" + indexUi);
			}
			if (indexUi == 2) {
				ready3.setVisibility(View.INVISIBLE);
				System.out.println("indexUi3" + indexUi);
			}
			if (indexUi == 3) {
				ready4.setVisibility(View.INVISIBLE);
				System.out.println("indexUi4" + indexUi);
			}
		}
	}

	@Override
	public void updateVip() {
		// Copies ag and vip from User into the model's entry at currentIndexPlayer, but only when
		// a playing table exists.
		if (User.getPlayingtable() != null) {
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
					.set_ag(User.getInstance().get_ag());
			GameDataBinh.getInstance().players.get(User.currentIndexPlayer)
					.set_vip(User.getInstance().get_vip());

		}
	}

	public class MyCountDownTimer extends CountDownTimer {
		TextView text;

		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;
		}

		@Override
		public void onFinish() {
			// Disables the ready button before leaving the table, so it cannot be pressed once the
			// leave is sent.
			btnReadyGame.setEnabled(false);
			TelvetraClient.getInstance().sendLeaveTable();
			text.setText("");
			Log.e("onFinish", "onFinish");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds, truncated; 4999 ms shows as 4.
			text.setText("" + (millisUntilFinished / 1000));
		}
	}

	public class MyCountDownTimer2 extends CountDownTimer {
		TextView text;

		public MyCountDownTimer2(long millisInFuture, long countDownInterval,
				TextView text) {
			super(millisInFuture, countDownInterval);
			this.text = text;
			// The constructor restyles the shared TextView, so the style stays after the timer
			// finishes.
			this.text.setTextSize(30);
			this.text.setTextColor(0xFFFFFFFF);
		}

		@Override
		public void onFinish() {
			text.setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			text.setText("" + (millisUntilFinished / 1000));
		}
	}

	public class MyCountDownTimer3 extends CountDownTimer {
		public MyCountDownTimer3(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		// When the arranging time runs out, the current hand is submitted as is
		@Override
		public void onFinish() {
			// isSoBai stops a second "fsc" submission; it is set here once the hand has been sent.
			if (!isSoBai) {
				GameDataBinh.getInstance().players.get(User.currentIndexPlayer).xepbaixong("fsc", GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay);
				isSoBai = true;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	class SortTmp {
		private int indexChild = 0;
		private int marginLeftChild = 0;
		private int marginTopChild = 0;
		private View view;

		public SortTmp(int indexChild, int marginLeftChild, int marginTopChild,
				View view) {
			super();
			this.indexChild = indexChild;
			this.marginLeftChild = marginLeftChild;
			this.marginTopChild = marginTopChild;
			this.view = view;
		}

		public int getIndexChild() {
			return indexChild;
		}

		public int getMarginLeftChild() {
			return marginLeftChild;
		}

		public int getMarginTopChild() {
			return marginTopChild;
		}

		public View getView() {
			return view;
		}

		public void setIndexChild(int indexChild) {
			this.indexChild = indexChild;
		}

		public void setMarginLeftChild(int marginLeftChild) {
			this.marginLeftChild = marginLeftChild;
		}

		public void setMarginTopChild(int marginTopChild) {
			this.marginTopChild = marginTopChild;
		}

		public void setView(View view) {
			this.view = view;
		}
	}


	// Width of a row of overlapping cards, each card overlapping the previous by a third
	public int widthBai(int soLuongBai) {
		int widthBai, widthBais;
		widthBai = detechWidth / 11 ;
		// Integer math; with detechWidth = 1100, widthBai = 100 and 5 cards give 500 - 400 / 3 =
		// 500 - 133 = 367.
		widthBais = widthBai * soLuongBai - (widthBai * (soLuongBai - 1)) / 3;
		return widthBais;
	}

	public void xeplai() {
		int width_board = UtilGame.widthScreen;
		int height_board = UtilGame.heightScreen;
		setAlphaButton(btnSoBai, 1.0f, true);
		setAlphaButton(btnXepBai, 1.0f, true);
		setAlphaButton(btnXepLai, 1.0f, true);
		// All three rows and the hand container are cleared first, so old card views are not left
		// next to the rebuilt ones.
		trenTayChi11.removeAllViews();
		trenTayChi21.removeAllViews();
		trenTayChi31.removeAllViews();
		baitrentay1ContainerOk.removeAllViews();
		// The array is sized to the current hand, and each call replaces the previous array.
		baitrentay = new AImageView[GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay
				.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {

			AImageView c = new AImageView(PlayingTableBinh.this);
			// Resets the image before the card's resource is set.
			c.setImageResource(0);
			c.setImageResource(GameDataBinh.getInstance().players.get(User.currentIndexPlayer).baitrentay
					.get(i).getImageResourceId());
			c.setVisibility(View.VISIBLE);
			baitrentay[i] = c;
		}

		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
				UtilScreenBinh.getSizeRelative(45),
				UtilScreenBinh.getLeft(170),
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		initDragable(baitrentay);
	}

	public void xeplaibai() {
		// Remaining arranging time is 90 s minus the seconds already elapsed, in ms; for example
		// timed = 30 gives 90000 - 30000 = 60000 ms.
		long time = 90000 - GameDataBinh.getInstance().timed * 1000;
		countDownProgressBar2(time);
		// The flag lets only the first call start the auto-submit timer; later calls only restart
		// the progress bar. Nothing in this class clears it.
		if(!timeCountDown3) {
			countDownTimer3 = new MyCountDownTimer3(time, 1000);
			countDownTimer3.start();
			timeCountDown3 = true;
		}
		baitrentay = new AImageView[GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size()];
		for (int i = 0; i <= GameDataBinh.getInstance().players
				.get(User.currentIndexPlayer).baitrentay.size() - 1; i++) {
			AImageView c = new AImageView(PlayingTableBinh.this);
			c.setImageDrawable(null);
			c.setImageResource(GameDataBinh.getInstance().players
					.get(User.currentIndexPlayer).baitrentay.get(i)
					.getImageResourceId());
			c.setVisibility(View.VISIBLE);
			baitrentay[i] = c;
		}

		// This layout matches xeplai except for the first top offset, 140 here and 150 there.
		HandUINewUtil.getInstance().updateCardForContainerNewBinh(baitrentay,
				baitrentay1ContainerOk, false, false,
				UtilScreenBinh.getSizeRelative(45),
				UtilScreenBinh.getLeft(170),
				UtilScreenBinh.getMarginLeftRelative(45),
				UtilScreenBinh.getTopRelative(140),
				UtilScreenBinh.getTopRelative(150),
				UtilScreenBinh.getTopOtherRelative(50));
		// Drag handling is attached only after the cards are placed in the container.
		initDragable(baitrentay);
	}

}
