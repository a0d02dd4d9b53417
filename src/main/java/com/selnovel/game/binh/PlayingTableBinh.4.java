package com.selnovel.game.binh;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.game.bacay.SilProgressBar;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.util.AImageView;
import com.selnovel.util.HandUINewUtil;
import com.selnovel.util.SoundPlayer;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Binh table screen for up to four seats. Names ending in two digits, such as imgChi21 or
 * trenTayChi34, use the first digit for the chi (1-3) and the second for the seat (1-4). ready1 to
 * ready4 and ketqua1_chi2 to ketqua4_chi2 are per seat.
 */
public class PlayingTableBinh extends SPlayingTable {
	private ImageView ready1, ready2, ready3, ready4;
	/* danh cac la bai tren tay */
	private AImageView[] baitrentay;
	RelativeLayout table_binh;
	/**
	 * Card views for one chi of one seat. finishVan rebuilds them from the seat's trenTayChi lists
	 * on every call.
	 */
	private AImageView[] imgChi11, imgChi12, imgChi13, imgChi14;
	private AImageView[] imgChi21, imgChi22, imgChi23, imgChi24;
	private AImageView[] imgChi31, imgChi32, imgChi33, imgChi34;

	/**
	 * Result badge per seat, shown for a lủng or mậu binh hand.
	 */
	ImageView ketqua1_chi2, ketqua2_chi2, ketqua3_chi2, ketqua4_chi2;

	/* text hien thi tong diem tung chi */
	private TextView txt_chi1, txt_chi2, txt_chi3;
	/* khu chua cac la bo tay */
	private RelativeLayout baitrentay1ContainerOk;
	/* khung chua cac la bai tren tay sau khi sap xep xong */
	private LinearLayout trenTayChi11, trenTayChi12, trenTayChi13, trenTayChi14;
	private LinearLayout trenTayChi21, trenTayChi22, trenTayChi23, trenTayChi24;
	private LinearLayout trenTayChi31, trenTayChi32, trenTayChi33, trenTayChi34;
	private Button btnXepBai, btnSoBai, btnXepLai;
	private CountDownTimer countDownTimer2;
	private CountDownTimer countDownTimer3;
	private boolean timeStarted2;
	private boolean timeCountDown3;
	boolean isLung;
	int first;
	RelativeLayout progressBarRegionView;
	RelativeLayout progressBarRegion;
	SilProgressBar silProgressBar;
	TextView text_show_time;
	/**
	 * Seat 0's three rows, set only when its reveal runs on a timer.
	 */
	ArrayList<PlayingCard> chi11, chi21, chi31;
	private Handler hxUIData;

	/**
	 * ket thuc van choi (ket qua, so bai)
	 */
	public void finishVan() {
		// first goes up by one on every call to finishVan.
		first++;
		// The label is reset before the three buttons are hidden.
		btnSoBai.setText(R.string.c3_binh_sobai);
		setAlphaButton(btnSoBai, 0.0f, false);
		setAlphaButton(btnXepLai, 0.0f, false);
		setAlphaButton(btnXepBai, 0.0f, false);
		txt_chi1.setVisibility(View.INVISIBLE);
		txt_chi2.setVisibility(View.INVISIBLE);
		txt_chi3.setVisibility(View.INVISIBLE);
		// This dims the table to 0.25 alpha.
		setAlphaView(table_binh, 0.25f);
		if (baitrentay1ContainerOk != null) {
			System.out.println("Xoa het anh");
			baitrentay1ContainerOk.removeAllViews();
			// The container check guards this loop, so baitrentay must be non-null whenever
			// baitrentay1ContainerOk is. The card views are disabled and hidden, not dropped.
			for (int k = 0; k < this.baitrentay.length; k++) {
				this.baitrentay[k].setEnabled(false);
				this.baitrentay[k].setVisibility(View.INVISIBLE);
			}
		}
		// This timer is cancelled only when both the flag and the object are set. Clearing the
		// field and the flag makes a second call skip this block.
		if (timeStarted2 && countDownTimer2 != null) {
			countDownTimer2.cancel();
			countDownTimer2 = null;
			text_show_time.setText("");
			timeStarted2 = false;
		}
		// Same rule as countDownTimer2: both the flag and the object must be set. Afterwards both
		// are cleared.
		if (timeCountDown3 && countDownTimer3 != null) {
			countDownTimer3.cancel();
			countDownTimer3 = null;
			timeCountDown3 = false;

		}
		// Each progress region and bar is null-checked, so finishVan can run before any of them
		// exist.
		if (progressBarRegionView != null) {
			progressBarRegionView.removeAllViews();
		}
		if (silProgressBar1 != null) {
			silProgressBar1.stopRunning();
			System.out.println("silProgressBar1");
		}
		if (progressBarRegion1 != null) {
			progressBarRegion1.removeAllViews();
			System.out.println("progressBarRegion1");
		}
		if (progressBarRegion != null) {
			progressBarRegion.removeAllViews();

		}
		if (silProgressBar != null) {
			silProgressBar.stopRunning();
		}

		// checkMB sets the pacing for every seat below. Under 2, seat 0's result follows after
		// 2000 ms and seats 1-3 show their rows at once. At 2 or more, seat 0 waits 9000 ms for a
		// lủng or mậu binh hand; otherwise each seat gets the repeating reveal timer.
		int checkMB = checkLung_MB();
		System.out.println("checkMB " + checkMB);
		// Every finished entry is handled, and an empty showFinish does nothing. The username
		// lookup maps each entry to a seat from 0 to 3. Any other value matches none of the
		// branches and the entry is skipped.
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			int index = GameDataBinh.getInstance().lookupIndexPlayerUIFinish(
					GameDataBinh.getInstance().showFinish.get(i).get_username());
			// Seat 0 is the only seat that reads isVip, sets indexLogical and schedules
			// showResultFinish. Its rows are never hidden here, unlike the hide-then-reveal used
			// for seats 1-3.
			if (index == 0) {
				ready1.setVisibility(View.INVISIBLE);
				isVip = GameDataBinh.getInstance().showFinish.get(i).getVip();
				// This fills trenTayChi1, trenTayChi2 and trenTayChi3 from the played cards. The
				// image arrays below are sized from those lists, so this call must come first.
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi11 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi11[j] = im;
				}

				imgChi21 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi21[j] = im;
				}

				imgChi31 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi31[j] = im;
				}
				// Old card views are cleared first so new cards are not added after a previous
				// round's cards in the same row.
				trenTayChi11.removeAllViews();
				trenTayChi21.removeAllViews();
				trenTayChi31.removeAllViews();
				// All three rows of every seat use the same card size and spacing arguments, so
				// change them together.
				HandUINewUtil.getInstance().updateCardForContainer(imgChi11,
						trenTayChi11, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi21,
						trenTayChi21, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi31,
						trenTayChi31, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				// indexLogical records the position in showFinish of seat 0's entry.
				indexLogical = i;
				System.out.println("chi21" + chi21);
				{
					isLung = GameDataBinh.getInstance().showFinish.get(i)
							.isLung();
					System.out.println("dasjkada" + i);
					// A lủng hand is checked before get_isMauBinh, so it takes priority over any
					// mậu binh value.
					if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
						ketqua1_chi2.setVisibility(View.VISIBLE);
						ketqua1_chi2.setImageResource(R.drawable.binhlung);
						sbNote1.append("Binh Lủng");
						 SoundPlayer.playSoundBinh(PlayingTableBinh.this, 0);
						// The whole sbNote1 buffer is appended. sbNote1 is a field and is not
						// cleared in this method, so any text it already held is copied too.
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote1);
						// Only this 2000 ms runnable is kept in showFinish. The 9000 ms one is
						// posted anonymously.
						if (checkMB < 2) {
							showFinish = new Runnable() {

								@Override
								public void run() {

									showResultFinish();
								}

							};
							hxUIData.postDelayed(showFinish, 2000);

						} else {
							hxUIData.postDelayed(new Runnable() {
								@Override
								public void run() {

									showResultFinish();
								}

							}, 9000);
						}

					}

					else {
						// Values 10 to 15 each choose a badge image and a note text. Any other
						// positive value makes the badge visible without setting an image here.
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() > 0) {

							ketqua1_chi2.setVisibility(View.VISIBLE);
							 SoundPlayer.playSoundBinh(PlayingTableBinh.this, 1);
							if (GameDataBinh.getInstance().showFinish.get(i)
									.get_isMauBinh() == 10) {
								ketqua1_chi2.setImageResource(R.drawable.txt_3sanh);
								sbNote1.append("Mậu Binh 3 Sảnh");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 11) {
								ketqua1_chi2.setImageResource(R.drawable.bathung);
								sbNote1.append("Mậu Binh 3 Thùng");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 12) {
								ketqua1_chi2.setImageResource(R.drawable.sau_doi);
								sbNote1.append("Mậu Binh 6 Đôi");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 13) {
								ketqua1_chi2.setImageResource(R.drawable.donghoa);
								sbNote1.append("Mậu Binh Đồng Hoa");

							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 14) {
								ketqua1_chi2.setImageResource(R.drawable.sanhrong);
								sbNote1.append("Mậu Binh Sảnh Rồng");
							} else if (GameDataBinh.getInstance().showFinish
									.get(i).get_isMauBinh() == 15) {
								ketqua1_chi2.setImageResource(R.drawable.sanhrongdonghoa);
								sbNote1.append("Mậu Binh Sảnh Rồng Đồng Hoa");
							}

							GameDataBinh.getInstance().showFinish.get(i)
									.getSbNote().append(sbNote1);
							if (checkMB < 2) {
								showFinish = new Runnable() {

									@Override
									public void run() {

										showResultFinish();
									}

								};
								hxUIData.postDelayed(showFinish, 2000);

							} else {
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {

										showResultFinish();
									}

								}, 9000);
							}

						}

						else {

							if (checkMB < 2) {
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										System.out.println("test");

										showResultFinish();

									}

								}, 2000);

							} else {
								// Only this timer path stores seat 0's three rows in chi11, chi21
								// and chi31.
								chi11 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi1;
								chi21 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi2;
								chi31 = GameDataBinh.getInstance().showFinish
										.get(i).trenTayChi3;

								// This final copy of i is captured by the runnable. The runnable
								// runs on each timer tick, long after the loop has moved past this
								// entry.
								final int finishIndex = i;
								runnable = new Runnable() {

									@Override
									public void run() {

										// showDisplayUser1 sees count before it is incremented, so
										// count is 1 on the first tick, 2 on the second, and so
										// on.
										showDisplayUser1(finishIndex);
										count++;
									}

								};

								timer = new Timer();
								// new Handler() binds to the looper of the thread running
								// finishVan. mHandler is a single field shared by all four seats.
								// Each TimerTask reads it when it fires, so every seat posts
								// through the Handler created last.
								mHandler = new Handler();
								// A java.util.Timer runs its task on a background thread. The task
								// therefore only posts runnable to mHandler, and showDisplayUser1
								// runs on the handler's thread. The first run comes after 200 ms,
								// then one every 2800 ms until timer.cancel() is called, giving
								// ticks at 200, 3000 and 5800 ms.
								timer.scheduleAtFixedRate(new TimerTask() {

									@Override
									public void run() {
										mHandler.post(runnable);

									}
								}, 200, 2800);

							}
						}
					}
				}

			}

			if (index == 1) {
				ready2.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi12 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi12[j] = im;
				}

				imgChi22 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi22[j] = im;
				}

				imgChi32 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi32[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi12,
						trenTayChi12, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi22,
						trenTayChi22, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi32,
						trenTayChi32, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				// Seat 2's rows start hidden. They become visible here only for a lủng hand, a mậu
				// binh hand, or when checkMB is under 2. In the timer path this method leaves them
				// hidden.
				trenTayChi12.setVisibility(View.INVISIBLE);
				trenTayChi22.setVisibility(View.INVISIBLE);
				trenTayChi32.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi12.setVisibility(View.VISIBLE);
					trenTayChi22.setVisibility(View.VISIBLE);
					trenTayChi32.setVisibility(View.VISIBLE);
					sbNote2.append("Binh Lủng");
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote2);
					ketqua2_chi2.setVisibility(View.VISIBLE);
					ketqua2_chi2.setImageResource(R.drawable.binhlung);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi12.setVisibility(View.VISIBLE);
						trenTayChi22.setVisibility(View.VISIBLE);
						trenTayChi32.setVisibility(View.VISIBLE);
						ketqua2_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua2_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote2.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua2_chi2.setImageResource(R.drawable.bathung);
							sbNote2.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua2_chi2.setImageResource(R.drawable.sau_doi);
							sbNote2.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua2_chi2.setImageResource(R.drawable.donghoa);
							sbNote2.append("Mậu Binh Đồng Hoa");

						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua2_chi2.setImageResource(R.drawable.sanhrong);
							sbNote2.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua2_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote2.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote2);
					} else {
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi12.setVisibility(View.VISIBLE);
							trenTayChi22.setVisibility(View.VISIBLE);
							trenTayChi32.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable2 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser2(finishIndex);
									count2++;
								}

							};

							timer2 = new Timer();
							mHandler = new Handler();
							timer2.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable2);

								}
							}, 200, 2800);
						}
					}
				}

			}

			if (index == 2) {
				ready3.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi13 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi13[j] = im;
				}

				imgChi23 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi23[j] = im;
				}

				imgChi33 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi33[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi13,
						trenTayChi13, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi23,
						trenTayChi23, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi33,
						trenTayChi33, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				// Seat 3 follows the same hide-then-reveal rule as seat 2.
				trenTayChi13.setVisibility(View.INVISIBLE);
				trenTayChi23.setVisibility(View.INVISIBLE);
				trenTayChi33.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi13.setVisibility(View.VISIBLE);
					trenTayChi23.setVisibility(View.VISIBLE);
					trenTayChi33.setVisibility(View.VISIBLE);

					ketqua3_chi2.setVisibility(View.VISIBLE);
					ketqua3_chi2.setImageResource(R.drawable.binhlung);
					sbNote3.append("Binh Lủng");
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote3);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi13.setVisibility(View.VISIBLE);
						trenTayChi23.setVisibility(View.VISIBLE);
						trenTayChi33.setVisibility(View.VISIBLE);
						ketqua3_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua3_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote3.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua3_chi2.setImageResource(R.drawable.bathung);
							sbNote3.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua3_chi2.setImageResource(R.drawable.sau_doi);
							sbNote3.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua3_chi2.setImageResource(R.drawable.donghoa);
							sbNote3.append("Mậu Binh Đồng Hoa");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua3_chi2.setImageResource(R.drawable.sanhrong);
							sbNote3.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua3_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote3.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}
						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote3);
					} else {
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi13.setVisibility(View.VISIBLE);
							trenTayChi23.setVisibility(View.VISIBLE);
							trenTayChi33.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable3 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser3(finishIndex);
									count3++;
								}

							};

							timer3 = new Timer();
							mHandler = new Handler();
							timer3.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable3);

								}
							}, 200, 2800);
						}
					}
				}

			}
			if (index == 3) {
				ready4.setVisibility(View.INVISIBLE);
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
				imgChi14 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(j).getImageResourceId());
					imgChi14[j] = im;
				}

				imgChi24 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(j).getImageResourceId());
					imgChi24[j] = im;
				}

				imgChi34 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3
						.size() - 1; j++) {

					AImageView im = new AImageView(PlayingTableBinh.this);
					im.setImageResource(0);
					im.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(j).getImageResourceId());
					imgChi34[j] = im;
				}

				HandUINewUtil.getInstance().updateCardForContainer(imgChi14,
						trenTayChi14, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi24,
						trenTayChi24, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				HandUINewUtil.getInstance().updateCardForContainer(imgChi34,
						trenTayChi34, false, false,UtilScreenBinh.getSizelarge(65) -5, 0,
						UtilScreenBinh.getDistanceLeft(-30), 0, 0);
				// Seat 4 follows the same hide-then-reveal rule as seat 2.
				trenTayChi14.setVisibility(View.INVISIBLE);
				trenTayChi24.setVisibility(View.INVISIBLE);
				trenTayChi34.setVisibility(View.INVISIBLE);
				if (GameDataBinh.getInstance().showFinish.get(i).isLung()) {
					trenTayChi14.setVisibility(View.VISIBLE);
					trenTayChi24.setVisibility(View.VISIBLE);
					trenTayChi34.setVisibility(View.VISIBLE);
					sbNote4.append("Binh Lủng");
					ketqua4_chi2.setVisibility(View.VISIBLE);
					ketqua4_chi2.setImageResource(R.drawable.binhlung);
					GameDataBinh.getInstance().showFinish.get(i).getSbNote()
							.append(sbNote4);
				} else {
					if (GameDataBinh.getInstance().showFinish.get(i)
							.get_isMauBinh() > 0) {
						trenTayChi14.setVisibility(View.VISIBLE);
						trenTayChi24.setVisibility(View.VISIBLE);
						trenTayChi34.setVisibility(View.VISIBLE);
						ketqua4_chi2.setVisibility(View.VISIBLE);
						if (GameDataBinh.getInstance().showFinish.get(i)
								.get_isMauBinh() == 10) {
							ketqua4_chi2.setImageResource(R.drawable.txt_3sanh);
							sbNote4.append("Mậu Binh 3 Sảnh");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 11) {
							ketqua4_chi2.setImageResource(R.drawable.bathung);
							sbNote4.append("Mậu Binh 3 Thùng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 12) {
							ketqua4_chi2.setImageResource(R.drawable.sau_doi);
							sbNote4.append("Mậu Binh 6 Đôi");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 13) {
							ketqua4_chi2.setImageResource(R.drawable.donghoa);
							sbNote4.append("Mậu Binh Đồng Hoa");

						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 14) {
							ketqua4_chi2.setImageResource(R.drawable.sanhrong);
							sbNote4.append("Mậu Binh Sảng Rồng");
						} else if (GameDataBinh.getInstance().showFinish
								.get(i).get_isMauBinh() == 15) {
							ketqua4_chi2.setImageResource(R.drawable.sanhrongdonghoa);
							sbNote4.append("Mậu Binh Sảnh Rồng Đồng Hoa");
						}

						GameDataBinh.getInstance().showFinish.get(i)
								.getSbNote().append(sbNote4);
					} else {
						if (checkMB < 2) {
							System.out.println("test");
							trenTayChi14.setVisibility(View.VISIBLE);
							trenTayChi24.setVisibility(View.VISIBLE);
							trenTayChi34.setVisibility(View.VISIBLE);
						} else {
							final int finishIndex = i;
							runnable4 = new Runnable() {

								@Override
								public void run() {

									showDisplayUser4(finishIndex);
									count4++;
								}

							};

							timer4 = new Timer();
							mHandler = new Handler();
							timer4.scheduleAtFixedRate(new TimerTask() {

								@Override
								public void run() {
									mHandler.post(runnable4);
									System.out.println("cc");
								}
							}, 200, 2800);
						}
					}
				}

			}

		}
	}

	/**
	 * Per-seat reveal tick counters. They start at 1 and are not reset in finishVan.
	 */
	int count = 1, count2 = 1, count3 = 1, count4 = 1;
	/**
	 * Per-seat result notes. Each is appended whole to that seat's getSbNote().
	 */
	StringBuffer sbNote1 = new StringBuffer();
	StringBuffer sbNote2 = new StringBuffer();
	StringBuffer sbNote3 = new StringBuffer();
	StringBuffer sbNote4 = new StringBuffer();
	private Runnable showFinish;

	private int indexLogical;

	/**
	 * One runnable and one timer per seat for the stepwise reveal. All four post through the
	 * shared mHandler.
	 */
	Runnable runnable, runnable2, runnable3, runnable4;
	Timer timer, timer2, timer3, timer4;
	Handler mHandler;
	private SilProgressBar silProgressBar1;
	private RelativeLayout progressBarRegion1;

	/**
	 * Default 0. finishVan copies this only from seat 0's entry.
	 */
	int isVip = 0;
}
