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
import com.selnovel.logic.User;
import com.selnovel.util.AImageView;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Table for Binh. The fields ending in 4, and showDisplayUser4, show one opponent seat's cards chi
 * by chi, with its result text, image and chip effect.
 */
public class PlayingTableBinh extends SPlayingTable {

	/**
	 * Captured once when the class loads. All card and text widths on this table are derived from
	 * one eleventh of it.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;

	Point[] points;

	private AImageView[] imgChi14;
	private AImageView[] imgChi24;
	private AImageView[] imgChi34;

	private LinearLayout trenTayChi14;
	private LinearLayout trenTayChi24;
	private LinearLayout trenTayChi34;

	private RelativeLayout soBai4;
	ImageView img_ketqua4;
	TextView text_ketqua4;
	TextView ag_user4;
	Typeface tf;
	private int indexLogical;

	private int ag_chi1_user4;
	private int ag_chi2_user4;
	private int ag_chi3_user4;

	Timer timer4;
	Handler mHandler;
	Runnable runnable4;
	int count4 = 1;
	ImageView ketqua4_chi3;
	ImageView ketqua4_chi1;

	/**
	 * Scratch buffers for one note pair at a time. They are empty between uses because every
	 * branch that fills them clears them.
	 */
	StringBuffer sbNote1 = new StringBuffer();
	StringBuffer sbNote4 = new StringBuffer();

	private Handler hxUIData;
	private Runnable showFinish;
	int markChi;
	boolean isLung;
	/**
	 * This device's three chi, used as the base of every comparison; markCuaToi is the mark of one
	 * of them.
	 */
	ArrayList<PlayingCard> chi11;
	ArrayList<PlayingCard> chi21;
	ArrayList<PlayingCard> chi31;
	int cuoc;
	int isVip;

	// show den user
	public void showDisplayUser4(int indexLogic) {
		// Only the entry at indexLogic is processed, after which the loop breaks. An indexLogic
		// outside showFinish does nothing.
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size() - 1; i++) {
			if (indexLogic == i) {
				// trenTayChi1..3 are rebuilt from the played cards before the image arrays below
				// are sized from them. Reversing the order would size the arrays from stale lists.
				GameDataBinh.getInstance().showFinish
						.get(i)
						.importFromBaiTrenTay(
								GameDataBinh.getInstance().showFinish.get(i)
										.getArrCardPlaying());
				imgChi14 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size()];

				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi1.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);

					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi1.get(k).getImageResourceId());
					imgChi14[k] = img;
				}

				imgChi24 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size()];

				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi2.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);

					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi2.get(k).getImageResourceId());
					imgChi24[k] = img;
				}
				imgChi34 = new AImageView[GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size()];
				for (int k = 0; k <= GameDataBinh.getInstance().showFinish
						.get(i).trenTayChi3.size() - 1; k++) {
					AImageView img = new AImageView(this);
					img.setImageResource(0);
					img.setImageResource(GameDataBinh.getInstance().showFinish
							.get(i).trenTayChi3.get(k).getImageResourceId());
					imgChi34[k] = img;
				}

				text_ketqua4.setVisibility(View.INVISIBLE);
				text_ketqua4.setTypeface(tf);
				text_ketqua4.setTextSize(UtilScreenBinh.getSizeTextView(24));

				// ket qua chi 1
				if (count4 == 1) {
					ketqua4_chi1.setVisibility(View.INVISIBLE);
					
					int xPic = drawCardUser4(imgChi14, soBai4);

					int mark1 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
					trenTayChi24.setVisibility(View.INVISIBLE);
					trenTayChi34.setVisibility(View.INVISIBLE);
					trenTayChi14.setVisibility(View.INVISIBLE);
					// getWidth returns the width from the last layout pass, or 0 before the first,
					// which would put the text start at the centre.
					int textWidth = text_ketqua4.getWidth();
					// Chi 1 width is three card slots of detechWidth/11, overlapped by a third of
					// a slot at each of the two joins. For example, with 1100 px: 100*3 - 33*2 =
					// 234. A 80 px text then gets a left margin of 117 - 40 = 77.
					int totalWidth = (detechWidth / 11) * 3
							- ((detechWidth / 11) / 3) * 2;
					// This goes negative when the text is wider than totalWidth. Only ag_user4's
					// margin in step 1 is clamped to 0.
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin4 ==> " + rp.leftMargin);
					System.out.println("rp.rightMargin4textWidth ==> "
							+ textWidth);
					System.out.println("rp.rightMargin4totalWidth ==> "
							+ totalWidth);
					text_ketqua4.setLayoutParams(rp);

					// A lủng table skips all comparison, notes, money and the result image. Only
					// the cards of the chi are drawn.
					if (!isLung) {
						// An empty chi11 also skips the comparison for this step; the same holds
						// for chi21 and chi31 in steps 2 and 3.
						if (chi11.size() > 0) {
							String ketqua1 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi1(
											chi11,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi1);
							int markCuaToi = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi11);
							// sbNote1 goes to the note of the player at indexLogical and sbNote4
							// to player i. Both buffers are cleared afterwards so the next append
							// starts empty.
							if (markCuaToi > 136
									&& ketqua1.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua1
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "xám chi 1 (+2)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "xám chi 1 (-2)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi > 136
									&& ketqua1.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua1
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "xám chi 1 (-2)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "xám chi 1 (+2)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Either hand's chi 1 mark above 136 sets the multiplier type to 2.
							// resultAG uses player i's vip flag and drives the chip effect;
							// resultDeviceAg uses this device's isVip and is only stored in
							// ag_chi1_user4.
							int typeUser1 = 0;
							if (markCuaToi > 136 || mark1 > 136)
								typeUser1 = 2;
							int ag8 = resultAG(
									ketqua1,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser1);
							ag_chi1_user4 = resultDeviceAg(ketqua1, cuoc,
									isVip, typeUser1);
							ag_user4.setVisibility(View.INVISIBLE);
							img_ketqua4.setVisibility(View.INVISIBLE);
							int[] topLeft = new int[2];

							// imgChi14 must hold at least one card, and drawCardUser4 must already
							// have attached it to soBai4 so its screen position is set. Only the
							// vertical position is taken; x comes from drawCardUser4.
							imgChi14[0].getLocationOnScreen(topLeft);
							// Slots 9, 10 and 11 of points are used for this seat's chi 1, 2 and
							// 3, so points needs at least 12 entries.
							points[9] = new Point(xPic, topLeft[1]);
							// widthBai is given the chi's card count: 3 for chi 1 and 5 for chi 2
							// and 3.
							finishEffect(ag8, points[9], mark1, widthBai(3));
							int width = getWidthTextView(
									ag_user4.getText().toString(), ag_user4);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
									.getLayoutParams();
							if (width >= totalWidth)
								lp.leftMargin = 0;
							else
								lp.leftMargin = ((totalWidth / 2) - width / 2);
							lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							ag_user4.setLayoutParams(lp);
							if (ketqua1.equalsIgnoreCase("Thắng"))
								img_ketqua4.setImageResource(R.drawable.new_thang);
							if (ketqua1.equalsIgnoreCase("Thua"))
								img_ketqua4.setImageResource(R.drawable.new_thua);
							if (ketqua1.equalsIgnoreCase("Hòa"))
								img_ketqua4.setImageResource(R.drawable.new_hoa);
						}
					}
				}
				if (count4 == 2) {
					// The previous chi's card views are removed before the next chi is drawn into
					// the same container.
					soBai4.removeAllViews();
					text_ketqua4.setText(null);
					ag_user4.setVisibility(View.INVISIBLE);

					int xPic2 = drawCardUser4(imgChi24, soBai4);
					trenTayChi14.setVisibility(View.INVISIBLE);
					trenTayChi24.setVisibility(View.INVISIBLE);

					int mark2 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
					int textWidth = text_ketqua4.getWidth();
					// Chi 2 and chi 3 span five slots with four overlaps. With 1100 px: 500 - 33*4
					// = 368.
					int totalWidth = (detechWidth / 11) * 5
							- ((detechWidth / 11) / 3) * 4;
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					// When this chi's mark is above 476, the result text is moved one further card
					// slot to the left.
					if (mark2 > 476)
						rp.leftMargin = rightMaginTV - (detechWidth / 11);
					else
						rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin1 ==> " + rp.leftMargin);
					text_ketqua4.setLayoutParams(rp);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
							.getLayoutParams();
					lp.leftMargin = rightMaginTV;
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (!isLung) {
						if (chi21.size() > 0) {
							String ketqua2 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi21,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi2);
							int markCuaToi = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi21);
							if (markCuaToi > 340
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "cù lũ chi 2 (+1)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "cù lũ chi 2 (-1)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 340
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "cù lũ chi 2 (-1)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "cù lũ chi 2 (+1)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 408
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 2 (+6)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 2 (-6)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 408
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 2 (-6)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 2 (+6)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 476
									&& ketqua2.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 2 (+8)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 2 (-8)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							} else if (markCuaToi > 476
									&& ketqua2.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua2
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 2 (-8)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 2 (+8)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Later checks overwrite earlier ones, so the highest threshold
							// reached by either hand wins. For example, with markCuaToi 420 and
							// mark2 300, typeUser2 ends at 6; with mark2 500, it ends at 8.
							int typeUser2 = 0;
							if ((markCuaToi > 340))
								typeUser2 = 1;
							else {
								if (mark2 > 340)
									typeUser2 = 1;
							}
							if (markCuaToi > 408 || mark2 > 408) {
								typeUser2 = 6;
							}
							if (markCuaToi > 476 || mark2 > 476) {
								typeUser2 = 8;
							}
							int ag28 = resultAG(
									ketqua2,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser2);
							ag_chi2_user4 = resultDeviceAg(ketqua2, cuoc,
									isVip, typeUser2);
							ag_user4.setVisibility(View.INVISIBLE);

							int[] topLeft2 = new int[2];
							imgChi24[0].getLocationOnScreen(topLeft2);
							points[10] = new Point(xPic2, topLeft2[1]);
							finishEffect(ag28, points[10], mark2, widthBai(5));
							// ag_user4's layout params are applied only when a comparison ran.
							// Otherwise the margin set above stays on the object but is not pushed
							// to the view.
							ag_user4.setLayoutParams(lp);
							if (ketqua2.equalsIgnoreCase("Thắng"))
								img_ketqua4.setImageResource(R.drawable.new_thang);
							if (ketqua2.equalsIgnoreCase("Thua"))
								img_ketqua4.setImageResource(R.drawable.new_thua);
							if (ketqua2.equalsIgnoreCase("Hòa"))
								img_ketqua4.setImageResource(R.drawable.new_hoa);
						}
					}
				}
				if (count4 == 3) {
					ag_user4.setVisibility(View.INVISIBLE);
					soBai4.removeAllViews();
					text_ketqua4.setText(null);
					int xPic3 = drawCardUser4(imgChi34, soBai4);
					trenTayChi14.setVisibility(View.INVISIBLE);
					trenTayChi24.setVisibility(View.INVISIBLE);
					trenTayChi34.setVisibility(View.INVISIBLE);
					int mark3 = GameDataBinh.getInstance().showFinish.get(i)
							.getMark(
									GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);
					int textWidth = text_ketqua4.getWidth();
					int totalWidth = (detechWidth / 11) * 5
							- ((detechWidth / 11) / 3) * 4;
					int rightMaginTV = (totalWidth / 2) - textWidth / 2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua4
							.getLayoutParams();
					if (mark3 > 476)
						rp.leftMargin = rightMaginTV - (detechWidth / 11);
					else
						rp.leftMargin = rightMaginTV;
					System.out.println("rp.rightMargin1 ==> " + rp.leftMargin);
					text_ketqua4.setLayoutParams(rp);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ag_user4
							.getLayoutParams();
					lp.leftMargin = rightMaginTV;
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					if (!isLung) {
						if (chi31.size() > 0) {
							// Chi 3 is compared with the same sosanhChi2 call used for chi 2.
							String ketqua3 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi31,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi3);
							// Chi 1 and chi 2 are compared again here only to test for sập hầm
							// below; their earlier results are not kept between calls.
							String ketqua11 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi1(
											chi11,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi1);
							String ketqua22 = GameDataBinh.getInstance().showFinish
									.get(i)
									.sosanhChi2(
											chi21,
											GameDataBinh.getInstance().showFinish
													.get(i).trenTayChi2);
							int markCuaToi3 = GameDataBinh.getInstance().showFinish
									.get(i).getMark(chi31);

							if (markCuaToi3 > 408
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 3 (+3)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 3 (-3)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 408
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "tứ quý chi 3 (-3)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "tứ quý chi 3 (+3)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 476
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 3 (+4)");
								sbNote4.append("Thua " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 3 (-4)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}
							if (markCuaToi3 > 476
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append(ketqua3
										+ " "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username()
										+ "thùng phá sảnh chi 3 (-4)");
								sbNote4.append("Thắng " + GameDataBinh.getInstance().showFinish
										.get(User.currentIndexPlayer).get_username()
										+ "thùng phá sảnh chi 3 (+4)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
							}

							// Same override rule as chi 2: 3 when either hand is above 408,
							// replaced by 4 when either is above 476, otherwise 0.
							int typeUser3 = 0;

							if (markCuaToi3 > 408) {
								typeUser3 = 3;
							} else {
								if (mark3 > 408)
									typeUser3 = 3;
							}
							if (markCuaToi3 > 476 || mark3 > 476) {
								typeUser3 = 4;
							}
							int ag38 = resultAG(
									ketqua3,
									cuoc,
									GameDataBinh.getInstance().showFinish.get(i)
											.getVip(), typeUser3);
							ag_chi3_user4 = resultDeviceAg(ketqua3, cuoc,
									isVip, typeUser3);
							int[] topLeft3 = new int[2];
							imgChi34[0].getLocationOnScreen(topLeft3);
							points[11] = new Point(xPic3, topLeft3[1]);
							// Sập hầm is declared only when the chi 3 result equals both
							// re-computed chi 1 and chi 2 results and is Thắng or Thua. Three Hòa
							// results fall to the plain branch. In both sập hầm branches the ±5
							// note is written at once, but the chip effect and the sập hầm image
							// are posted 1000 ms later on hxUIData.
							if (ketqua3.equalsIgnoreCase(ketqua11)
									&& ketqua3.equalsIgnoreCase(ketqua22)
									&& ketqua3.equalsIgnoreCase("Thắng")) {
								sbNote1.append("Thắng sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username() + "(+5)");
								sbNote4.append("Thua sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(User.currentIndexPlayer)
												.get_username() + "(-5)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								// show the "sập hầm" result after a short delay
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										ag_user4
												.setVisibility(View.INVISIBLE);
										finishEffect(ag38, points[11], mark3,
												widthBai(5));
										img_ketqua4
												.setVisibility(View.VISIBLE);
										img_ketqua4
												.setImageResource(R.drawable.new_thangsapham);

									}
								}, 1000);
								ag_user4.setLayoutParams(lp);
								System.out.println("Thắng Sập Hầm");
							} else if (ketqua3.equalsIgnoreCase(ketqua11)
									&& ketqua3.equalsIgnoreCase(ketqua22)
									&& ketqua3.equalsIgnoreCase("Thua")) {
								sbNote1.append("Thua sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(i).get_username() + "(-5)");
								sbNote4.append("Thắng sập hầm "
										+ GameDataBinh.getInstance().showFinish
												.get(User.currentIndexPlayer)
												.get_username() + "(+5)");

								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote()
										.append(sbNote1);

								GameDataBinh.getInstance().showFinish.get(i)
										.getSbNote().append(sbNote4);

								sbNote1.delete(0, sbNote1.length());
								sbNote4.delete(0, sbNote4.length());
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								hxUIData.postDelayed(new Runnable() {
									@Override
									public void run() {
										ag_user4
												.setVisibility(View.INVISIBLE);
										finishEffect(ag38, points[11], mark3,
												widthBai(5));
										img_ketqua4
												.setVisibility(View.VISIBLE);
										img_ketqua4
												.setImageResource(R.drawable.new_thuasapham);


									}
								}, 1000);
								ag_user4.setLayoutParams(lp);
								System.out.println("Thua Sập Hầm");
							} else {
								ag_user4.setVisibility(View.INVISIBLE);
								finishEffect(ag38, points[11], mark3,
										widthBai(5));
								ag_user4.setLayoutParams(lp);
								if (ketqua3.equalsIgnoreCase("Thắng"))
									img_ketqua4.setImageResource(R.drawable.new_thang);
								if (ketqua3.equalsIgnoreCase("Thua"))
									img_ketqua4.setImageResource(R.drawable.new_thua);
								if (ketqua3.equalsIgnoreCase("Hòa"))
									img_ketqua4.setImageResource(R.drawable.new_hoa);
								System.out.println("chả liên quan =))");
							}
						}
					}
				}
				// Step 4 hides every result view and shows the three hand rows again. It then
				// removes the pending runnable4 and cancels the timer; timer4 is nulled so a
				// repeated step 4 skips the cancel.
				if (count4 == 4) {
					System.err.println(count4);
					ag_user4.setVisibility(View.INVISIBLE);
					img_ketqua4.setVisibility(View.INVISIBLE);
					text_ketqua4.setVisibility(View.INVISIBLE);
					soBai4.removeAllViews();
					ketqua4_chi3.setVisibility(View.INVISIBLE);
					trenTayChi14.setVisibility(View.VISIBLE);
					trenTayChi24.setVisibility(View.VISIBLE);
					trenTayChi34.setVisibility(View.VISIBLE);
					ketqua4_chi1.setVisibility(View.GONE);

					mHandler.removeCallbacks(runnable4);
					if (timer4 != null) {
						timer4.cancel();
						timer4 = null;
					}
				}
				break;
			}
		}

	}

}
