package com.selnovel.game.binh;

import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.selnovel.logic.SPlayingTable;
import com.selnovel.network.TelvetraClient;
import com.selnovel.util.AImageView;
import com.selnovel.util.UtilGame;
import com.welvivio.game.SpecialTextEffect;
import com.welvivio.game.SxAvatar;
import com.welvivio.specialeffect.Glyphs;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.view.ViewHelper;

public class PlayingTableBinh extends SPlayingTable{
	/**
	 * Read once when the class loads; all card sizes below are derived from these two values.
	 */
	public static int detechWidth = SActivity.displaymetrics.widthPixels;
	public static int detechHeight = SActivity.displaymetrics.heightPixels;
	private CountDownTimer countDownTimer;
	private boolean timerHasStarted;
	Glyphs glyphs;

	private TextView txt_chi1;
	private TextView txt_chi2;
	private TextView txt_chi3;
	private Button btnSoBai;
	private Button btnXepBai;
	private Button btnXepLai;

	private LinearLayout trenTayChi11, trenTayChi12, trenTayChi13, trenTayChi14;
	private LinearLayout trenTayChi21, trenTayChi22, trenTayChi23, trenTayChi24;
	private LinearLayout trenTayChi31, trenTayChi32, trenTayChi33, trenTayChi34;

	ImageView ketqua1_chi1, ketqua1_chi2, ketqua1_chi3;
	ImageView ketqua2_chi1, ketqua2_chi2, ketqua2_chi3;
	ImageView ketqua3_chi1, ketqua3_chi2, ketqua3_chi3;
	ImageView ketqua4_chi1, ketqua4_chi2, ketqua4_chi3;

	TextView text_ketqua1, text_ketqua2, text_ketqua3, text_ketqua4;

	private RelativeLayout soBai1, baitrentay1ContainerOk, soBai2, soBai3, soBai4;

	SxAvatar savatar; 
	int count = 1, count2 = 1, count3 = 1, count4 = 1;
	
	public class MyCountDownTimer extends CountDownTimer {
		TextView text;

		public MyCountDownTimer(long startTimer, long interval, TextView txt) {
			super(startTimer, interval);
			this.text = txt;

		}

		@Override
		public void onFinish() {
			// When the countdown runs out, the ready button is disabled and the player leaves the
			// table.
			btnReadyGame.setEnabled(false);
			TelvetraClient.getInstance().sendLeaveTable();
			text.setText("");
			Log.e("onFinish", "onFinish");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 19999 ms shows as 19.
			text.setText("" + millisUntilFinished / 1000);
		}
	}

	public void clearUI(){
		trenTayChi11.removeAllViews(); trenTayChi21.removeAllViews(); trenTayChi31.removeAllViews();
		ketqua1_chi1.setVisibility(View.GONE);  ketqua1_chi2.setVisibility(View.GONE); ketqua1_chi3.setVisibility(View.GONE);
		soBai1.removeAllViews(); baitrentay1ContainerOk.removeAllViews(); 
		trenTayChi12.removeAllViews(); trenTayChi22.removeAllViews(); trenTayChi32.removeAllViews();
		ketqua2_chi1.setVisibility(View.GONE); ketqua2_chi2.setVisibility(View.GONE); ketqua2_chi3.setVisibility(View.GONE);
		soBai2.removeAllViews(); 
		trenTayChi13.removeAllViews(); trenTayChi23.removeAllViews(); trenTayChi33.removeAllViews();
		ketqua3_chi1.setVisibility(View.GONE); ketqua3_chi2.setVisibility(View.GONE); ketqua3_chi3.setVisibility(View.GONE);
		soBai3.removeAllViews();
		trenTayChi14.removeAllViews(); trenTayChi24.removeAllViews(); trenTayChi34.removeAllViews();
		ketqua4_chi1.setVisibility(View.GONE); ketqua4_chi2.setVisibility(View.GONE); ketqua4_chi3.setVisibility(View.GONE);
		soBai4.removeAllViews();
		
		// Counters restart at 1, not 0, for each new hand.
		count = 1;count2 = 1; count3 = 1; count4 = 1;
		
		txt_chi1.setVisibility(View.INVISIBLE);	
		txt_chi2.setVisibility(View.INVISIBLE);	
		txt_chi3.setVisibility(View.INVISIBLE);
		
		setAlphaButton(btnSoBai, 0, false);
		setAlphaButton(btnXepBai, 0, false);
		setAlphaButton(btnXepLai, 0, false);

		text_ketqua1.setText(null);
		text_ketqua2.setText(null);
		text_ketqua3.setText(null);
		text_ketqua4.setText(null);
	}

	/**
	 * Starts only while timerHasStarted is false. The 20-second timer and the avatar countdown
	 * must use the same length to stay in step.
	 */
	public void countDownSanSang() {
		if (!timerHasStarted) {
			countDownTimer = new MyCountDownTimer(20 * 1000, 1000,
					new TextView(PlayingTableBinh.this));
			countDownTimer.start();
			timerHasStarted = true;
			savatar.start(20);
		}
	}
	
	public int drawCard(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		// One fifth of the screen height minus a 1/120 margin: 720 gives 144 - 6 = 138.
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				
		int mCount = baitrentay.length;
		// Fanned width: cards overlap by a third, so n cards take n*w - (n-1)*w/3. With
		// widthPixels 1100 (w 100) and 13 cards that is 1300 - 400 = 900, and mCenterX = 550 - 450
		// = 100.
		int mSize = (mCount * mWidthCard - (mCount - 1) * mWidthCard / 3);
		int mCenterX = (detechWidth) / 2 - mSize / 2;
		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			// This cast holds only if the card's params after addView are RelativeLayout params.
			// leftMargin is set on the same object that setLayoutParams applies below.
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			// The step between cards is 2*w/3 with integer division (66 for w 100), so the last
			// card can fall a few pixels short of mSize.
			data.leftMargin = 2 * mWidthCard / 3 * i + mCenterX;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return mCenterX;
	}
	
	public int drawCardUser2(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				
		int mCount = baitrentay.length;
		int mSize = (mCount * mWidthCard - (mCount - 1) * mWidthCard / 3);
		// Right-aligns the fan so the last card ends at the screen edge. The value returned is the
		// left edge of the first card.
		int mCenterX = detechWidth - mSize;
		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			data.leftMargin = 2 * mWidthCard / 3 * i + mCenterX;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return mCenterX;
	}
	
	public int drawCardUser4(AImageView[] baitrentay, ViewGroup baitrentayContainer) {
		baitrentayContainer.removeAllViews();
		int mWidthCard = detechWidth / 11;// so ngang la chieu rong
		int mHeightCard = detechHeight / 5-detechHeight/120;// so ngang la chieu dai				

		for (int i = 0; i < baitrentay.length; i++) {
			baitrentayContainer.addView(baitrentay[i]);
			RelativeLayout.LayoutParams data = (RelativeLayout.LayoutParams) baitrentay[i].getLayoutParams();
			// Left-aligns the fan from x = 0, which is why this method always returns 0.
			data.leftMargin = 2 * mWidthCard / 3 * i;
			ViewGroup.LayoutParams ImageViewSize = baitrentay[i].getLayoutParams();
			ImageViewSize.width = mWidthCard;
			ImageViewSize.height = mHeightCard;
			baitrentay[i].setLayoutParams(ImageViewSize);

		}
		return 0;
	}
	
	public void finishEffect(final int winning, final Point p, int chi, int width){
		final RelativeLayout view_finish = (RelativeLayout)findViewById(R.id.view_finish);		
		String title = "";
				
		// hand name from the chi score; higher thresholds override lower ones
		if(chi == 0)
			title = getString(R.string.c3_poker_txt_mau);
		if(chi > 0)
			title = getString(R.string.c3_poker_txt_doi);
		if(chi > 68)
			title = getString(R.string.c3_poker_txt_thu);
		if(chi > 136)
			title = getString(R.string.c3_poker_txt_xam);
		if(chi > 204)
			title = getString(R.string.c3_poker_txt_sanh);
		if(chi > 272)
			title = getString(R.string.c3_poker_txt_thung);
		if(chi > 340)
			title = getString(R.string.c3_poker_txt_culu);
		if(chi > 408)
			title = "Tứ Quý";
		if(chi > 476)
			title = getString(R.string.c3_poker_txt_tpsanh);
		
		final SpecialTextEffect view_winning;
		if(winning > 0){
			view_winning = new SpecialTextEffect(PlayingTableBinh.this, glyphs, "gold-y", "+"+UtilGame.formatAG(winning), 1);
			// A gain appears later (1500 ms) than a loss or zero (400 ms). Both are removed
			// together at 2800 ms.
			view_winning.setDelayedTime(1500);
		}
		else{
			view_winning = new SpecialTextEffect(PlayingTableBinh.this, glyphs, "gold-w", UtilGame.formatAG(winning), 1);
			view_winning.setDelayedTime(400);
		}

		// Both effects are centred on p.x + width/2. With width 100 and p.x 200, the amount box
		// spans 175..325 and the title (3*width wide, set at p.x - width) spans 100..400.
		int w = width*3/2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, SActivity.dpyToPx(123));
		lp.leftMargin = p.x - width/4;
		lp.topMargin = p.y - SActivity.dpyToPx(20);

		final SpecialTextEffect sptext = new SpecialTextEffect(PlayingTableBinh.this, glyphs, winning > 0?"r":"w", title, winning > 0?2:3);		
		view_finish.addView(sptext, width*3, SActivity.dpyToPx(82));
		
		ViewHelper.setX(sptext, p.x - width);
		ViewHelper.setY(sptext, p.y);
		
		view_finish.addView(view_winning, lp);
		
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				view_finish.removeView(sptext);
				view_finish.removeView(view_winning);
			}
		}, 2800);
	}
}
