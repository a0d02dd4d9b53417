package com.selnovel.game.binh;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.util.AImageView;
import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;
import java.util.Timer;

public class PlayingTableBinh extends SPlayingTable{
	
	/**
	 * A zero-length animation whose start and end alpha are equal, with fill-after on, holds the
	 * view at this alpha after it ends, without a visible fade.
	 */
	public void setAlphaView(View view, float alpha) {
		AlphaAnimation alphaInactive = new AlphaAnimation(alpha,alpha);
		alphaInactive.setDuration(0);
		alphaInactive.setFillAfter(true);
		view.startAnimation(alphaInactive);		
		
		if (Build.VERSION.SDK_INT == 17) {

		}
	  }
	    
	    /**
	     * Thresholds are 68 apart and each later check overwrites the earlier text, so the highest
	     * threshold passed wins. For example, v = 150 passes 0, 68 and 136 and shows
	     * c3_poker_txt_xam. A negative v leaves the text unchanged but still sets the colour.
	     */
	    public void setFontTextView(int v,TextView text){
	    	if(v==0){
	    		text.setText(getString(R.string.c3_poker_txt_mau));
	    	}
	    	if(v>0){
	    		text.setText(getString(R.string.c3_poker_txt_doi));
	    	  }
	    	if(v>68){
	    		text.setText(getString(R.string.c3_poker_txt_thu));
	    	  }
	    	if(v>136){
	    		text.setText(getString(R.string.c3_poker_txt_xam));
	    	  }
	    	if(v>204){
	    		text.setText(getString(R.string.c3_poker_txt_sanh));
	    	  }
	    	if(v>272){
	    		text.setText(getString(R.string.c3_poker_txt_thung));
	    	  }
	    	if(v>340){
	    		text.setText(getString(R.string.c3_poker_txt_culu));
	    	  }
	    	if(v>408){
	    		text.setText(getString(R.string.c3_poker_txt_tuquy));
	    	  }
	    	if(v>476){
	    		text.setText(getString(R.string.c3_poker_txt_tpsanh));
	    	  }
	    	text.setTextColor(Color.parseColor("#33ff33"));
	    	
	     }
		   /**
		    * Only a positive mark gets an explicit "+" prefix. Zero shares the yellow colour but
		    * gets no prefix.
		    */
		   public void setMarkAg(int mark,TextView ag){
		   		if(mark>0){
		   			ag.setText("+"+UtilGame.formatAG(mark));
		   			ag.setTextColor(Color.parseColor("#ffff00"));
		   		}
		   		if(mark<0){
		   			ag.setText(UtilGame.formatAG(mark));
		   			ag.setTextColor(Color.parseColor("#999999"));
		   		}
		   		if(mark==0){
		   			ag.setText(UtilGame.formatAG(mark)); 
		   			ag.setTextColor(Color.parseColor("#ffff00"));
		   		}
		   		
		   }
		   
		    int stake;
		    int ag_min;
		    int v_min;
			public void setTableProperty(int stake,int agMul,int vMin){
				this.stake=stake;
				// For example, stake 100 with agMul 10 gives ag_min 1000.
				this.ag_min=stake*agMul;
				this.v_min=vMin;
			}
			
			
	int count=1;
	private int ag_chi1_user2;
	private int ag_chi2_user2;
	private int ag_chi3_user2;
	private int ag_chi1_user3;
	private int ag_chi2_user3;
	private int ag_chi3_user3;
	private int ag_chi1_user4;
	private int ag_chi2_user4;
	private int ag_chi3_user4;
	private Handler hxUIData;
	private AImageView[] imgChi11;
	private AImageView[] imgChi21;
	private AImageView[] imgChi31;
	private LinearLayout trenTayChi11;
	private LinearLayout trenTayChi21;
	private LinearLayout trenTayChi31;
	private RelativeLayout soBai1;
	Point[] points;
	int markChi;
	TextView ag_user1;
	int ag_chi1;
	int ag_chi2;
	int ag_chi3;
	Typeface font;
	TextView text_sochi;
	TextView text_ketqua1;
	Typeface tf;
	ImageView ketqua1_chi1;
	/**
	 * Acts only when position is a valid index of showFinish. On a match, every entry is refreshed
	 * from its cards in hand, and the loop breaks after that one entry. An out-of-range position
	 * does nothing.
	 */
	public void showDisplayUser1(int position){
		for (int i = 0; i <= GameDataBinh.getInstance().showFinish.size()-1; i++) {
			if(position==i){
					GameDataBinh.getInstance().showFinish.get(i).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(i).getArrCardPlaying());
					for (int j2 = 0; j2 < GameDataBinh.getInstance().showFinish.size(); j2++) {
						if(i!=j2){
							GameDataBinh.getInstance().showFinish.get(j2).importFromBaiTrenTay(GameDataBinh.getInstance().showFinish.get(j2).getArrCardPlaying());
						}
					}
					
					imgChi11 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi1.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi1.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi1.get(j))
										.getImageResourceId());
							
						imgChi11[j] = card;
					}
					imgChi21 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi2.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi2.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi2.get(j))
										.getImageResourceId());
							
						imgChi21[j] = card;
					}
					imgChi31 = new AImageView[GameDataBinh.getInstance().showFinish.get(i).trenTayChi3.size()];
					
					for (int j = 0; j <= GameDataBinh.getInstance()
							.showFinish.get(i).trenTayChi3.size() - 1; j++) {
						AImageView card = new AImageView(this);
						card.setImageResource(0);
						card.setImageResource((GameDataBinh.getInstance()
								.showFinish.get(i).trenTayChi3.get(j))
										.getImageResourceId());
							
						imgChi31[j] = card;
					}
					
					trenTayChi11.setVisibility(View.INVISIBLE);	
					trenTayChi21.setVisibility(View.INVISIBLE);	
					trenTayChi31.setVisibility(View.INVISIBLE);
					text_ketqua1.setVisibility(View.INVISIBLE);	
					text_ketqua1.setTypeface(tf);
					text_ketqua1.setTextSize(UtilScreenBinh.getSizeTextView(24));
					
					// count picks the stage. Stages 1 to 3 reveal chi 1, 2 and 3 of the chosen
					// entry, and stage 4 resets and shows the final result.
					if(count==1){
						ketqua1_chi1.setVisibility(View.INVISIBLE);	
						int left = drawCard(imgChi11,soBai1);
						final int[] location = new int[2];
						// Reads element 0, so the chi shown at this stage must hold at least one
						// card. points must also have room for three entries.
						imgChi11[0].getLocationOnScreen(location);
						System.out.println("left  ==> "+left);
						System.out.println("leftToppppp  ==> "+location[1]);
						points[0] = new Point(left, location[1]);
						
						text_sochi.setVisibility(View.VISIBLE);
						text_sochi.setText(R.string.c3_binh_chi1);
						text_sochi.setTextSize(UtilScreenBinh.getSizeTextView(24)-1);
						text_sochi.setTypeface(font);
						
						// This final local shadows the markChi field so the delayed runnable can
						// capture it.
						final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi1);
						// The sum of the three ag_chi1_user fields is read when the runnable runs,
						// 200 ms later, not when it is posted. Values set before then are
						// included.
						hxUIData.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ag_chi1 = ag_chi1_user2+ag_chi1_user3+ag_chi1_user4;
								System.out.println("ag_chi1 ===>"+ag_chi1);
								finishEffect(ag_chi1, points[0], markChi, widthBai(3));
							}
						}, 200);
						
					}
					
					if(count==2){
						ag_user1.setVisibility(View.INVISIBLE);	
						text_sochi.setText(R.string.c3_binh_chi2);
						// Clears the previous chi's cards so only the new chi is drawn. Stage 1
						// does not clear soBai1.
						soBai1.removeAllViews();
						int left = drawCard(imgChi21,soBai1);
						final int[] location = new int[2];
						imgChi21[0].getLocationOnScreen(location);
						System.out.println("left  ==> "+left);
						System.out.println("leftToppppp  ==> "+location[1]);
						points[1] = new Point(left, location[1]);
						
						final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi2);
						hxUIData.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								ag_chi2 = ag_chi2_user2+ag_chi2_user3+ag_chi2_user4;
								System.out.println("ag_chi2 ===>"+ag_chi2);
								finishEffect(ag_chi2, points[1], markChi, widthBai(5));
							}
						}, 200);
						
					}
					
					if(count==3){
						
						text_ketqua1.setTextSize(UtilScreenBinh.getSizeTextView(24));
													
							text_sochi.setText(R.string.c3_binh_chi3);
							ag_user1.setVisibility(View.INVISIBLE);	
							soBai1.removeAllViews();
							int left = drawCard(imgChi31,soBai1);
							final int[] location = new int[2];
							imgChi31[0].getLocationOnScreen(location);
							points[2] = new Point(left, location[1]);
							
							final int markChi = GameDataBinh.getInstance().showFinish.get(i).getMark(GameDataBinh.getInstance().showFinish.get(i).trenTayChi3);
							hxUIData.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									ag_chi3 = ag_chi3_user2+ag_chi3_user3+ag_chi3_user4;
									System.out.println("ag_chi3 ===>"+ag_chi3);
									finishEffect(ag_chi3, points[2], markChi, widthBai(5));
								}
							}, 200);
							
						
						
					}
					
					if(count==4){
						
						System.err.println(count);
						ag_user1.setVisibility(View.INVISIBLE);
						// Zeroes every per-user chi amount so the next round's sums start from
						// zero.
						ag_chi1 = 0;
						ag_chi2 = 0;
						ag_chi3 = 0;
						text_ketqua1.setVisibility(View.INVISIBLE);
						ag_chi1_user2 = 0;
						ag_chi2_user2 = 0;
						ag_chi3_user2 = 0;
						text_ketqua1.setTextSize((int)getResources().getDimension(R.dimen.layy23));
						
						ag_chi1_user3 = 0;
						ag_chi2_user3 = 0;
						ag_chi3_user3 = 0;
						
						ag_chi1_user4 = 0;
						ag_chi2_user4 = 0;
						ag_chi3_user4 = 0;
						
						text_sochi.setVisibility(View.INVISIBLE);
						soBai1.removeAllViews();
						ketqua1_chi1.setVisibility(View.GONE);	
						trenTayChi11.setVisibility(View.VISIBLE);	
						trenTayChi21.setVisibility(View.VISIBLE);	
						trenTayChi31.setVisibility(View.VISIBLE);	
						showResultFinish();
						// Stops pending posts of runnable on mHandler. The timer is nulled after
						// cancel, so a repeated stage 4 skips the cancel.
						mHandler.removeCallbacks(runnable);
						if(timer!=null){
							timer.cancel();
							timer=null;
						}
					}
				break;
			}
		}
		
	}
	
	Handler mHandler;
	Timer timer;
	private Runnable showFinish;
	
	Runnable runnable;
	
	
}
