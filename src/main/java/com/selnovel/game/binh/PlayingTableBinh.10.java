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
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Table screen that reveals the hand of the player at a given index one chi at a time. Each chi is
 * scored against chi11, chi21 and chi31, and the notes, amounts and result images are updated.
 */
@SuppressWarnings({ "unused", "unchecked"})
public class PlayingTableBinh extends SPlayingTable{

	@SuppressWarnings("deprecation")
	private AImageView imgChi12[];
	private AImageView imgChi22[];
	private AImageView imgChi32[];

    private LinearLayout trenTayChi12;
    private LinearLayout trenTayChi22;
    private LinearLayout trenTayChi32;
	
    private RelativeLayout soBai2;

	// Read once when the class is initialised, so later changes to displaymetrics are not seen
	// here.
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	
	Runnable runnable2;
	TextView ag_user2;


	Timer timer2;



	ImageView img_ketqua2;

	private int ag_chi1_user2;
	// Slots 3, 4 and 5 hold the screen position of chi 1, 2 and 3 for the effect. The array must
	// be created and hold at least 6 entries before showDisplayUser2 runs.
	Point[] points;

	/**
	 * Hiển thị hết kết quả của player
	 * @param player
	 */
	public void showDisplayUser2(int player) {
		// Only the entry whose index equals player is processed, so a player index outside
		// showFinish does nothing. count2 picks the step: 1, 2 and 3 reveal chi 1, 2 and 3; 4
		// restores the hand and stops the timers.
		for(int j = 0 ; j <= GameDataBinh.getInstance().showFinish.size()-1 ; j++){
			if(player == j){
				GameDataBinh.getInstance().showFinish.get(j).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(j).getArrCardPlaying());
				imgChi12 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.size()-1 ; i++ ){
					AImageView logoAvartar = new AImageView(this);
					logoAvartar.setImageResource(0);
					logoAvartar.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi1.get(i).getImageResourceId());
					imgChi12[i] = logoAvartar;		
				}

				imgChi22 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.size()-1 ; i++ ){
					AImageView logoAvartar1 = new AImageView(this);
					logoAvartar1.setImageResource(0);
					logoAvartar1.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi2.get(i).getImageResourceId());
					imgChi22[i] = logoAvartar1;		
				};
				imgChi32 = new AImageView[GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.size()];
				for(int i = 0 ; i <= GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.size()-1 ; i++ ){
					AImageView logoAvartar2 = new AImageView(this);
					logoAvartar2.setImageResource(0);
					logoAvartar2.setImageResource(GameDataBinh.getInstance().showFinish.get(j).trenTayChi3.get(i).getImageResourceId());
					imgChi32[i] = logoAvartar2;		
				};	
				text_ketqua2.setVisibility(View.INVISIBLE);

				text_ketqua2.setTypeface(tf);
				text_ketqua2.setTextSize(UtilScreenBinh.getSizeTextView(24));
				text_ketqua2.setText(null);


				if(count2 == 1){
					int x = drawCardUser2(imgChi12,soBai2);
					int[] location = new int[2];
					// Needs at least one card in chi 1. An empty list leaves imgChi12 empty and
					// this index throws.
					imgChi12[0].getLocationOnScreen(location);
					points[3] = new Point(x,location[1]);

					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);

					int mark = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
					final int wd = text_ketqua2.getWidth();
					int[] location1 = new int[2];
					text_ketqua2.getLocationOnScreen(location1);
					// Every division is integer and runs left to right, so it truncates first.
					// With a width of 1100: 1100/11 = 100, times 3 is 300; 100/3 = 33, times 2 is
					// 66; X1 = 234.
					int X1 = detechWidth / 11 * 3 - (detechWidth/11/3)*2;
					int center1 = X1/2 + wd/2;
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();
					System.out.println("rp.rightMargin1" + "rp.topMargin ==> "+rp.topMargin);
					int Y1 = (location1[1] + text_ketqua2.getHeight()/2 * 3);
					// Places the label so its centre sits X1/2 from the right edge. With X1 = 234
					// and wd = 80: center1 = 117 + 40 = 157, so leftMargin = 1100 - 157 = 943.
					rp.leftMargin = detechWidth - center1;
					System.out.println("rp.rightMargin1" + " ==> "+ Y1);
					text_ketqua2.setLayoutParams(rp);
					// A lũng hand skips comparison, notes and amounts; only the cards are drawn.
					if(!isLung){
						// With no cards in chi11 there is nothing to compare against, so scoring
						// is skipped.
						if(chi11.size() > 0){
							String resultChi1 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi1(chi11, GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
							int markChi1 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi11);
							if(markChi1 > 136 && resultChi1.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi1 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "xám chi 1 (+2)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+ "xám chi 1 (-2)");

								// The buffers are shared. Text about player j goes to
								// indexLogical's note and the mirror text goes to j's note. Both
								// must be emptied afterwards, or the next note would carry this
								// one.
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi1 > 136 && resultChi1.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi1 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "xám chi 1 (-2)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+ "xám chi 1 (+2)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);

								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}						
							int chiU = 0;
							// chiU is 2 when either side's chi 1 scores above 136, and 0
							// otherwise.
							if(markChi1 > 136 || mark > 136){
								chiU = 2;
							}
							// The amount shown uses the compared player's VIP flag. The value
							// stored for this device uses isVip.
							int agResultChi1 = resultAG(resultChi1, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi1_user2=resultDeviceAg(resultChi1, cuoc, isVip, chiU);
							ag_user2.setVisibility(View.INVISIBLE);
							img_ketqua2.setVisibility(View.INVISIBLE);
							finishEffect(agResultChi1,points[3],mark,widthBai(3));
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);

							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();

							// Text wider than the X1 strip is pushed flush to the right edge.
							// Otherwise it is centred in the strip: X1 = 234, wdText = 100 gives
							// leftMargin = 1100 - 117 - 50 = 933.
							if(wdText > X1){
								rp1.leftMargin = detechWidth - wdText;
							}else{
								rp1.leftMargin = detechWidth - X1 / 2 - wdText/2;;
							}
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							ag_user2.setLayoutParams(rp1);
							if(resultChi1.equalsIgnoreCase("Thắng")){
								img_ketqua2.setImageResource(R.drawable.new_thang);
							}
							if(resultChi1.equalsIgnoreCase("Thua")){
								img_ketqua2.setImageResource(R.drawable.new_thua);
							}
							if(resultChi1.equalsIgnoreCase("Hòa")){
								img_ketqua2.setImageResource(R.drawable.new_hoa);
							}
						}
					}
					
				}

				/**
				 * Chi 2
				 */
				
				if(count2 == 2){
					// Clears the chi 1 cards before drawing chi 2 into the same container.
					soBai2.removeAllViews();
					text_ketqua2.setText(null);
					ag_user2.setVisibility(View.INVISIBLE);
					text_ketqua2.setTextSize(UtilScreenBinh.getSizeTextView(24));
					int x = drawCardUser2(imgChi22, soBai2);		
					int[] location = new int[2];
					imgChi22[0].getLocationOnScreen(location);
					points[4] = new Point(x,location[1]);

					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);			
					
					int mark = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);

					final int wd = text_ketqua2.getWidth();
					int wd1;
					// Above 476 the label width is measured from its text instead of the view's
					// current width.
					if(mark > 476){
						wd1 = getWidthTextView(text_ketqua2.getText().toString(), text_ketqua2);
					}else{
						wd1 = wd;
					}

					System.out.println("rp.rightMargin22" + "" + " ==>"+ wd1);
					
					// Same integer arithmetic with 5 and 4. For a width of 1100: 500 - 33*4 = 368.
					int X2 = detechWidth / 11 * 5 - (detechWidth/11/3)*4;
					int center2 = X2/2 + wd/2;
					if(mark > 476){
						center2 = X2/2 + wd1/2;
					}
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();

					rp.leftMargin = detechWidth - center2;
					System.out.println("rp.rightMargin2" + "" + " ==> "+ rp.leftMargin);
					text_ketqua2.setLayoutParams(rp);
					if(!isLung){
						if(chi21.size() > 0){
							String resultChi2 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi21, GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							int markChi2 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi21);
							// The checks run in ascending order and each overwrites chiU, so the
							// highest threshold reached wins. A mark of 500 on either side gives
							// 8, 420 gives 6, 350 gives 1.
							int chiU = 0;
							if(markChi2 > 340 || mark > 340){
								chiU = 1;
							}
							if(markChi2 > 408 || mark > 408){
								chiU = 6;
							}
							if(markChi2 > 476 || mark > 476){
								chiU = 8;
							}
							// The first matching branch of this else-if chain is the only note
							// written for chi 2.
							if(markChi2 > 340 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "cù lũ chi 2 (+1)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "cù lũ chi 2 (-1)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 340 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "cù lũ chi 2 (-1)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "cù lũ chi 2 (+1)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 408 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 +GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 2 (+6)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 2 (-6)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 408 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 2 (-6)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 2 (+6)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 476 && resultChi2.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 2 (+8)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 2 (-8)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}else if(markChi2 > 476 && resultChi2.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi2 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 2 (-8)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 2 (+8)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}

							int agResultChi2 = resultAG(resultChi2, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi2_user2=resultDeviceAg(resultChi2, cuoc, isVip, chiU);
							ag_user2.setVisibility(View.INVISIBLE);
							img_ketqua2.setVisibility(View.INVISIBLE);
							finishEffect(agResultChi2,points[4],mark,widthBai(5));
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);
							int center3 = X2/2 + wdText/2;
							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
							rp1.leftMargin = detechWidth - center3;
							ag_user2.setLayoutParams(rp1);
							if(resultChi2.equalsIgnoreCase("Thắng")){
								img_ketqua2.setImageResource(R.drawable.new_thang);
							}
							if(resultChi2.equalsIgnoreCase("Thua")){
								img_ketqua2.setImageResource(R.drawable.new_thua);
							}
							if(resultChi2.equalsIgnoreCase("Hòa")){
								img_ketqua2.setImageResource(R.drawable.new_hoa);
							}
						}
					}
					
				}		

				/**
				 * Chi 3
				 */
				if(count2 == 3){
					// Clears the chi 2 cards before drawing chi 3 into the same container.
					soBai2.removeAllViews();
					ag_user2.setVisibility(View.INVISIBLE);
					text_ketqua2.setText(null);
					int x = drawCardUser2(imgChi32, soBai2);
					int[] location = new int[2];
					imgChi32[0].getLocationOnScreen(location);
					points[5] = new Point(x,location[1]);
					trenTayChi12.setVisibility(View.INVISIBLE);
					trenTayChi22.setVisibility(View.INVISIBLE);
					trenTayChi32.setVisibility(View.INVISIBLE);			
					// Local markChi hides the field of the same name. The delayed runnables below
					// capture this local value.
					int markChi = GameDataBinh.getInstance().showFinish.get(j).getMark(GameDataBinh.getInstance().showFinish.get(j).trenTayChi3);
					final int wd = text_ketqua2.getWidth();
					int wd1;
					if(markChi > 476){
						wd1 = getWidthTextView(text_ketqua2.getText().toString(), text_ketqua2);
					}else{
						wd1 = wd;
					}
					
					int X3 = detechWidth / 11 * 5 - (detechWidth/11/3)*4;
					int center3 = X3/2 + wd/2;
					if(markChi > 476){
						center3 = X3/2 + wd1/2;
					}
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) text_ketqua2.getLayoutParams();

					rp.leftMargin = detechWidth - center3;
					System.out.println("rp.rightMargin2" + "" + " ==> "+ rp.leftMargin);
					System.out.println("rp.rightMargin23" + "" + " ==>"+ wd1);
					text_ketqua2.setLayoutParams(rp);
					
					if(!isLung){
						if(chi31.size() > 0){
							// The three results are computed together here so that a sweep (sập
							// hầm) can be detected. That happens when all three are equal and are
							// a win or a loss.
							String resultChi3 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi31, GameDataBinh.getInstance().showFinish.get(j).trenTayChi3);
							String resultChi1 = GameDataBinh.getInstance().showFinish.get(j).sosanhChi1(chi11, GameDataBinh.getInstance().showFinish.get(j).trenTayChi1);
							System.out.println("test21" + chi21);
							System.out.println("test22" + GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							String resultChi2=GameDataBinh.getInstance().showFinish.get(j).sosanhChi2(chi21, GameDataBinh.getInstance().showFinish.get(j).trenTayChi2);
							
							int markChi3 = GameDataBinh.getInstance().showFinish.get(j).getMark(chi31);
							if(markChi3 > 408 && resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 3 (+3)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 3 (-3)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 408 && resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "tứ quý chi 3 (-3)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "tứ quý chi 3 (+3)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 476 && resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 3 (+4)");
								sbNote2.append("Thua " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 3 (-4)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							if(markChi3 > 476 && resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append(resultChi3 + " " + GameDataBinh.getInstance().showFinish.get(j).get_username() + "thùng phá sảnh chi 3 (-4)");
								sbNote2.append("Thắng " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username() + "thùng phá sảnh chi 3 (+4)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
							}
							// The higher threshold is checked last and wins: above 476 gives 4,
							// above 408 gives 3, otherwise 0.
							int chiU = 0;
							if(markChi3 > 408 || markChi > 408){
								chiU = 3;
							}
							if(markChi3 > 476 || markChi > 476){
								chiU = 4;
							}
							int agResultChi3 = resultAG(resultChi3, cuoc, GameDataBinh.getInstance().showFinish.get(j).getVip(), chiU);
							ag_chi3_user2=resultDeviceAg(resultChi3, cuoc, isVip, chiU);
							int wdText = getWidthTextView(ag_user2.getText().toString(), ag_user2);	
							RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) ag_user2.getLayoutParams();
							rp1.leftMargin = detechWidth - X3 / 2 - wdText/2;
							rp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);

							// On a sweep, chi 3's own note is followed by an extra ±5 note. The
							// normal result image is set at once, and after 1000 ms the effect
							// runs and the image is replaced by the sweep image.
							if(resultChi3.equalsIgnoreCase(resultChi1) && resultChi3.equalsIgnoreCase(resultChi2)
									&& resultChi3.equalsIgnoreCase("Thắng")){
								sbNote1.append("Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(j).get_username()+"(+5)");
								sbNote2.append("Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+"(-5)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								// The effect and the sweep image appear only after the delay. The
								// layout params below are applied immediately, before the runnable
								// runs.
								hxUIData.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ag_user2.setVisibility(View.INVISIBLE);
										finishEffect(agResultChi3,points[5],markChi,widthBai(5));
										img_ketqua2.setVisibility(View.VISIBLE);
										img_ketqua2.setImageResource(R.drawable.new_thangsapham);
									}
								}, 1000);
								ag_user2.setLayoutParams(rp1);
								System.out.println("Thắng Sập Hầm");
								
							}else if(resultChi3.equalsIgnoreCase(resultChi1) && resultChi3.equalsIgnoreCase(resultChi2)
									&& resultChi3.equalsIgnoreCase("Thua")){
								sbNote1.append("Thua sập hầm " + GameDataBinh.getInstance().showFinish.get(j).get_username()+"(-5)");
								sbNote2.append("Thắng sập hầm " + GameDataBinh.getInstance().showFinish.get(indexLogical).get_username()+"(+5)");
								GameDataBinh.getInstance().showFinish.get(indexLogical).getSbNote().append(sbNote1);
								GameDataBinh.getInstance().showFinish.get(j).getSbNote().append(sbNote2);
								sbNote1.delete(0, sbNote1.length());
								sbNote2.delete(0, sbNote2.length());		
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								hxUIData.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										finishEffect(agResultChi3,points[5],markChi,widthBai(5));
										ag_user2.setVisibility(View.INVISIBLE);
										img_ketqua2.setVisibility(View.VISIBLE);
										img_ketqua2.setImageResource(R.drawable.new_thuasapham);
									}
								}, 1000);
								ag_user2.setLayoutParams(rp1);
								System.out.println("Thua Sập Hầm");
							}
							else{
								finishEffect(agResultChi3,points[5],markChi,widthBai(5));
								ag_user2.setVisibility(View.INVISIBLE);
								ag_user2.setLayoutParams(rp1);
								if(resultChi3.equalsIgnoreCase("Thắng")){
									img_ketqua2.setImageResource(R.drawable.new_thang);
								}
								if(resultChi3.equalsIgnoreCase("Thua")){
									img_ketqua2.setImageResource(R.drawable.new_thua);
								}
								if(resultChi3.equalsIgnoreCase("Hòa")){
									img_ketqua2.setImageResource(R.drawable.new_hoa);
								}
								System.out.println("chả liên quan =))");
							}
						}
					}
					
				}

				// The final step hides the result views and shows the three hand rows again. It
				// also drops any pending runnable2 and cancels timer2.
				if(count2 == 4){
					System.err.println(count2);
					ag_user2.setVisibility(View.INVISIBLE);
					soBai2.removeAllViews();
					text_ketqua2.setVisibility(View.INVISIBLE);
					img_ketqua2.setVisibility(View.INVISIBLE);
					ketqua2_chi1.setVisibility(View.GONE);
					trenTayChi12.setVisibility(View.VISIBLE);
					trenTayChi22.setVisibility(View.VISIBLE);
					trenTayChi32.setVisibility(View.VISIBLE);
					mHandler.removeCallbacks(runnable2);
					if(timer2 != null){
						timer2.cancel();
						// Cleared so that a later check against null sees the timer as stopped.
						timer2 = null;
					}
					// Ends the method here; nothing after step 4 runs.
					return;
				}
			}
		
	}
	}
	// Step counter read by showDisplayUser2. Values 1 to 3 pick the chi and 4 resets; other values
	// draw nothing.
	int count2 = 1;
	private Handler hxUIData;
	private Runnable showFinish;

    // Scratch buffers reused for every note and emptied after each use. They are not safe to share
    // across threads.
    StringBuffer sbNote1 = new StringBuffer();
	StringBuffer sbNote2 = new StringBuffer();

	Handler mHandler;

	private int indexLogical;

	private int ag_chi2_user2;

	private int ag_chi3_user2;

	Typeface tf;

	ImageView ketqua2_chi1;

	int cuoc;
	int isVip;

	int markChi;

	boolean isLung;

	ArrayList<PlayingCard> chi11;
	ArrayList<PlayingCard> chi21;
	ArrayList<PlayingCard> chi31;
	TextView text_ketqua2;


}
