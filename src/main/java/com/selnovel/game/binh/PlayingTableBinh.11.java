package com.selnovel.game.binh;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.PlayingCard;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.util.AImageView;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.Timer;

public class PlayingTableBinh extends SPlayingTable {

	TextView ag_user3;

	private AImageView[] imgChi13;
	private AImageView[] imgChi23;
	private AImageView[] imgChi33;

	ImageView img_ketqua3;

	private int indexLogical;

	ImageView ketqua3_chi1;
	ImageView ketqua3_chi3;

	Handler mHandler;
	Runnable runnable3;

	private Runnable showFinish;

	private RelativeLayout soBai3;

	TextView text_ketqua3;

	Typeface tf;

	Timer timer3;

	private LinearLayout trenTayChi13;

	private LinearLayout trenTayChi23;

	private LinearLayout trenTayChi33;

	int count3 = 1;

	StringBuffer sbNote1 = new StringBuffer();
	StringBuffer sbNote3 = new StringBuffer();

	int markChi;

	boolean isLung;

	ArrayList<PlayingCard> chi11;
	ArrayList<PlayingCard> chi21;
	ArrayList<PlayingCard> chi31;

	int cuoc;
	int isVip;

	private int ag_chi1_user3;
	private int ag_chi2_user3;
	private int ag_chi3_user3;

	Point[] points;

	private Handler hxUIData;

	/**
	 * Draws and scores one row (chi) of the hand at showFinish[finishIndex]. count3 picks the row:
	 * 1, 2 and 3 compare rows 1, 2 and 3 against chi11, chi21 and chi31; 4 shows the whole hand
	 * and stops runnable3 and timer3. count3 is only read here, never advanced. Any other value,
	 * or a finishIndex out of range, does nothing.
	 */
	public void showDisplayUser3(int finishIndex) {
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			if (finishIndex == i) {

				// Runs before trenTayChi1..3 are read, so the image arrays below are sized from
				// the lists as they stand after this call.
				GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(
						GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());

				imgChi13 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size()];

				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size() - 1; j++) {
					AImageView aImage = new AImageView(this);
					// Clears any earlier drawable before the card face is set.
					aImage.setImageResource(0);
					aImage.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.get(j)
							.getImageResourceId());
					imgChi13[j] = aImage;
				}

				imgChi23 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size() - 1; j++) {
					AImageView aImage2 = new AImageView(this);
					aImage2.setImageResource(0);
					aImage2.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.get(j)
							.getImageResourceId());
					imgChi23[j] = aImage2;
				}
				imgChi33 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size()];
				for (int j = 0; j <= GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size() - 1; j++) {
					AImageView aImage3 = new AImageView(this);
					aImage3.setImageResource(0);
					aImage3.setImageResource(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.get(j)
							.getImageResourceId());
					imgChi33[j] = aImage3;
				}

				text_ketqua3.setVisibility(View.INVISIBLE);
				text_ketqua3.setTypeface(tf);
				// The result text is hidden again on every call, whatever the row.
				text_ketqua3.setTextSize(UtilScreenBinh.getSizeTextView(24));

				if (count3 == 1) {
					int widthChi1 = drawCard(imgChi13, soBai3);
					ketqua3_chi1.setVisibility(View.INVISIBLE);
					trenTayChi23.setVisibility(View.INVISIBLE);
					trenTayChi33.setVisibility(View.INVISIBLE);
					trenTayChi13.setVisibility(View.INVISIBLE);
					int mark = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
					// A hand marked isLung, or an empty row to compare against, skips all scoring:
					// no notes, no effect, no result image.
					if (!isLung && chi11.size() > 0) {
						// so sanh voi tay trong.
						String result = GameDataBinh.getInstance().showFinish.get(i)
								.sosanhChi1(chi11,
										GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i)
								.getMark(chi11);

						// The note is written only when the compared hand (chi11) is above 136.
						// sbNote1 goes to the indexLogical player and sbNote3 to player i, each
						// with the opposite sign.
						if (markTrenTay > 136 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "xám chi 1 (+2)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "xám chi 1 (-2)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							// The buffers are shared fields. Clearing them after each append keeps
							// one note from being added again by the next append.
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 136 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "xám chi 1 (-2)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "xám chi 1 (+2)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						// bonus multiplier when either hand is a special one
						int mau = 0;
						// Either hand above 136 doubles the payout. For example, markTrenTay 150
						// and mark 90 give mau 2, while 100 and 90 give 0.
						if (markTrenTay > 136 || mark > 136) {
							mau = 2;
						} else {
							mau = 0;
						}
						// value uses the opponent's VIP level for the effect on screen.
						// ag_chi1_user3 uses this device's isVip with the same result, bet and
						// mau.
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi1_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi1 ==>" + value);

						int[] nc = new int[2];
						// Reads the first card's screen position, so the row must hold at least
						// one card. Slots 6, 7 and 8 of points belong to rows 1, 2 and 3.
						imgChi13[0].getLocationOnScreen(nc);
						points[6] = new Point(widthChi1, nc[1]);
						finishEffect(value, points[6], mark, widthBai(3));

						ag_user3.setVisibility(View.INVISIBLE);

						img_ketqua3.setVisibility(View.INVISIBLE);
						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}
					}

				}

				if (count3 == 2) {
					soBai3.removeAllViews();
					ag_user3.setVisibility(View.INVISIBLE);

					int widthChi2 = drawCard(imgChi23, soBai3);

					trenTayChi13.setVisibility(View.INVISIBLE);
					trenTayChi23.setVisibility(View.INVISIBLE);

					int mark = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
					if (!isLung && chi21.size() > 0) {
						String result = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi21,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);

						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i).getMark(chi21);

						// This is one else-if chain, so at most one note is written per call. The
						// bands are 341..408 (±1), 409..476 (±6) and above 476 (±8). They look
						// only at markTrenTay.
						if (markTrenTay > 340 && markTrenTay <= 408 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "cù lũ chi 2 (+1)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "cù lũ chi 2 (-1)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 340 && markTrenTay <= 408 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "cù lũ chi 2 (-1)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "cù lũ chi 2 (+1)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 2 (+6)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 2 (-6)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 2 (-6)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 2 (+6)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 2 (+8)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 2 (-8)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						} else if (markTrenTay > 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 2 (-8)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 2 (+8)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						int mau = 0;
						// The checks run in rising order and each one overwrites the last, so the
						// highest band reached by either hand wins. For example, markTrenTay 420
						// and mark 350 give mau 6.
						if (markTrenTay > 340 || mark > 340) {
							mau = 1;
						} 
						if (markTrenTay > 408 || mark > 408) {
							mau = 6;
						}
						if (markTrenTay > 476 || mark > 476) {
							mau = 8;
						}
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi2_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi2 ==>" + value);

						ag_user3.setVisibility(View.INVISIBLE);

						img_ketqua3.setVisibility(View.INVISIBLE);

						int[] nc = new int[2];
						imgChi23[0].getLocationOnScreen(nc);
						points[7] = new Point(widthChi2, nc[1]);
						finishEffect(value, points[7], mark, widthBai(5));

						// The result image is set while still INVISIBLE. Another step has to make
						// it visible.
						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}
					}

				}

				if (count3 == 3) {
					soBai3.removeAllViews();
					ag_user3.setVisibility(View.INVISIBLE);

					int widthChi3 = drawCard(imgChi33, soBai3);

					trenTayChi13.setVisibility(View.INVISIBLE);

					trenTayChi23.setVisibility(View.INVISIBLE);
					trenTayChi33.setVisibility(View.INVISIBLE);

					// This local markChi hides the field of the same name. The local is what the
					// delayed runnables below capture.
					int markChi = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);

					if (!isLung && chi31.size() > 0) {
						String result = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi31,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);

						// Rows 1 and 2 are compared again so that a sweep of all three rows (sập
						// hầm) can be detected here.
						String resultChi1 = GameDataBinh.getInstance().showFinish.get(i).sosanhChi1(chi11,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						String resultChi2 = GameDataBinh.getInstance().showFinish.get(i).sosanhChi2(chi21,
								GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
						int markTrenTay = GameDataBinh.getInstance().showFinish.get(i).getMark(chi31);

						// This image is set first. A sweep replaces it with the sập hầm image
						// after the delay.
						if (result.equalsIgnoreCase("Thắng")) {
							img_ketqua3.setImageResource(R.drawable.new_thang);
						}
						if (result.equalsIgnoreCase("Thua")) {
							img_ketqua3.setImageResource(R.drawable.new_thua);
						}
						if (result.equalsIgnoreCase("Hòa")) {
							img_ketqua3.setImageResource(R.drawable.new_hoa);
						}

						// Unlike the row 2 chain, these are separate ifs. The bands (409..476
						// gives ±3, above 476 gives ±4) don't overlap, so at most one still fires.
						if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 3 (+3)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 3 (-3)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 408 && markTrenTay <= 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "tứ quý chi 3 (-3)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "tứ quý chi 3 (+3)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 476 && result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 3 (+4)");
							sbNote3.append("Thua "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 3 (-4)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						if (markTrenTay > 476 && result.equalsIgnoreCase("Thua")) {
							sbNote1.append(result + " "
									+ GameDataBinh.getInstance().showFinish.get(i).get_username() + "thùng phá sảnh chi 3 (-4)");
							sbNote3.append("Thắng "
									+ GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
									+ "thùng phá sảnh chi 3 (+4)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
						}

						int mau = 0;
						// Row 3 pays only for hands above 408, and the later check overwrites the
						// earlier. For example, 500 on either side gives mau 4, and 420 gives mau
						// 3.
						if (markTrenTay > 408 || markChi > 408) {
							// neu 1 trong 2 tay dac biet thi chi 3 co gia tri mau 3
							mau = 3;
						}
						if (markTrenTay > 476 || markChi > 476) {
							// ==> gia tri mau la 4.
							mau = 4;
						}
						int value = resultAG(result, cuoc, GameDataBinh.getInstance().showFinish.get(i).getVip(), mau);
						ag_chi3_user3 = resultDeviceAg(result, cuoc, isVip, mau);
						System.out.println("user3_chi3 ==>" + value);

						int[] nc = new int[2];
						imgChi33[0].getLocationOnScreen(nc);
						points[8] = new Point(widthChi3, nc[1]);

						// The same result on all three rows, with that result Thắng, counts as a
						// sweep worth ±5. A row-3 win alone is not enough.
						if (result.equalsIgnoreCase(resultChi1) && result.equalsIgnoreCase(resultChi2)
								&& result.equalsIgnoreCase("Thắng")) {
							sbNote1.append(
									"Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(i).get_username() + "(+5)");
							sbNote3.append(
									"Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
											+ "(-5)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());

							// +++ hieu ung.
							hxUIData.postDelayed(new Runnable() {

								@Override
								public void run() {
									ag_user3.setVisibility(View.INVISIBLE);

									finishEffect(value, points[8], markChi, widthBai(5));

									img_ketqua3.setVisibility(View.VISIBLE);
									img_ketqua3.setImageResource(R.drawable.new_thangsapham);

								}
							}, 1000);
							System.out.println("Thắng Sập Hầm");
						} else if (result.equalsIgnoreCase(resultChi1) && result.equalsIgnoreCase(resultChi2)
								&& result.equalsIgnoreCase("Thua")) {
							sbNote1.append(
									"Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(i).get_username() + "(-5)");
							sbNote3.append(
									"Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()
											+ "(+5)");
							GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
							GameDataBinh.getInstance().showFinish.get(i).getSbNote().append(sbNote3);
							// clear de tranh duplicate
							sbNote1.delete(0, sbNote1.length());
							sbNote3.delete(0, sbNote3.length());
							// +++ hieu ung.

							if (result.equalsIgnoreCase("Thắng")) {
								img_ketqua3.setImageResource(R.drawable.new_thang);
							}
							if (result.equalsIgnoreCase("Thua")) {
								img_ketqua3.setImageResource(R.drawable.new_thua);
							}
							if (result.equalsIgnoreCase("Hòa")) {
								img_ketqua3.setImageResource(R.drawable.new_hoa);
							}
							hxUIData.postDelayed(new Runnable() {

								@Override
								public void run() {

									ag_user3.setVisibility(View.INVISIBLE);

									finishEffect(value, points[8], markChi, widthBai(5));
									img_ketqua3.setVisibility(View.VISIBLE);
									img_ketqua3.setImageResource(R.drawable.new_thuasapham);

								}
							}, 1000);

							System.out.println("Thua Sập Hầm");
						} else {
							ag_user3.setVisibility(View.INVISIBLE);

							finishEffect(value, points[8], markChi, widthBai(5));
							if (result.equalsIgnoreCase("Thắng")) {
								img_ketqua3.setImageResource(R.drawable.new_thang);
							}
							if (result.equalsIgnoreCase("Thua")) {
								img_ketqua3.setImageResource(R.drawable.new_thua);
							}
							if (result.equalsIgnoreCase("Hòa")) {
								img_ketqua3.setImageResource(R.drawable.new_hoa);
							}

							System.out.println("chả liên quan =))");

						}

					}
				}

				if (count3 == 4) {

					ag_user3.setVisibility(View.INVISIBLE);

					System.err.println(count3);
					soBai3.removeAllViews();
					img_ketqua3.setVisibility(View.INVISIBLE);

					text_ketqua3.setVisibility(View.INVISIBLE);

					trenTayChi13.setVisibility(View.VISIBLE);
					trenTayChi23.setVisibility(View.VISIBLE);
					trenTayChi33.setVisibility(View.VISIBLE);

					// ketqua3_chi1 becomes GONE and no longer takes layout space, while
					// ketqua3_chi3 only turns INVISIBLE.
					ketqua3_chi3.setVisibility(View.INVISIBLE);
					ketqua3_chi1.setVisibility(View.GONE);

					// Stops the repeating runnable3 and the timer so no later tick draws a row
					// over the full hand. Setting timer3 to null makes a second count3 == 4 call
					// skip cancel.
					mHandler.removeCallbacks(runnable3);
					if (timer3 != null) {
						timer3.cancel();
						timer3 = null;
					}
					// Leaves the loop once the matching entry is handled.
					return;

				}

			}
		}

	}
}
