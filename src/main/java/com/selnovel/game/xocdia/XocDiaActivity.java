/*
 * Lays out a xoc dia betting table and animates chip images onto its betting areas. onCreate
 * inflates the layout, binds views to fields and to the layout and img_xu arrays, then calls
 * initUI to size and place them in dpy units. Tapping layer_cuachan drops one small chip at a
 * random spot over that area and calls moveToChipToXocDia with 1400. That method builds chip views
 * adding up to the value and flies them together from one fixed start point to random spots inside
 * the chosen area. Every chip view is added to layer_img, so its margins and the animated x and y
 * are measured from layer_img's origin.
 */
package com.selnovel.game.xocdia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class XocDiaActivity extends SActivity {

	Button ctrl_1;
	Button ctrl_2;
	Button ctrl_3;

	RelativeLayout layer_dianoc;
	RelativeLayout layer_cuachan;
	RelativeLayout layer_cuale;
	RelativeLayout layer_img;

	RelativeLayout layer_cua1;
	RelativeLayout layer_cua2;
	RelativeLayout layer_cua3;
	RelativeLayout layer_cua4;

	ImageView img_bat;
	ImageView img_dia;
	ImageView img_demgio;

	@Override
	public Handler getHandler() {
		return handler;
	}

	/**
	 * The callback returns false for every message and does nothing itself; getHandler hands this
	 * handler out.
	 */
	Handler handler = new Handler(new Scallback() {
		@Override
		public boolean shandleMessage(Message msg) {
			return false;
		}
	});

	public final int PLAYER_VIEW_WIDTH = 62;
	public final int PLAYER_VIEW_HEIGHT = 82;

	HistoryResult layer_history;

	public void initUI(){
		setViewsSizeByDPy(img_xu, 40, 40);
		setMarginLeftByRelativeByDpy(layout[0], 280);
		setMarginTopByRelativeByDpy(layout[0], 235);
		setMarginLeftByRelativeByDpy(layout[1], 320);
		setMarginTopByRelativeByDpy(layout[1], 235);
		setMarginLeftByRelativeByDpy(layout[2], 360);
		setMarginTopByRelativeByDpy(layout[2], 235);
		setMarginLeftByRelativeByDpy(layout[3], 400);
		setMarginTopByRelativeByDpy(layout[3], 235);
		setMarginLeftByRelativeByDpy(layout[4], 440);
		setMarginTopByRelativeByDpy(layout[4], 235);
		setMarginTopByRelativeByDpy(layer_dianoc, 75);
		
		setViewSizeByDPy(img_bat, 90, 90);
		setViewSizeByDPy(img_dia, 90, 90);
		setViewSizeByDPy(img_demgio, 30, 30);
		setMarginTopByRelativeByDpy(layer_cuachan, 85);
		setMarginLeftByRelativeByDpy(layer_cuachan, 100);
		setViewSizeByDPy(layer_cuachan, 95, 70);
		System.out.println("left 111 ==> " + dpyToPx(100));
		System.out.println("top 111 ==> " + dpyToPx(85));
		System.out.println("width 111 ==> " + dpyToPx(95));
		
		setMarginTopByRelativeByDpy(layer_cuale, 85);
		setMarginRightByRelativeByDpy(layer_cuale, 100);
		setViewSizeByDPy(layer_cuale, 95, 70);
		
		// tmp is the screen width left after two 100-dpy side margins; the four cua areas and
		// their gaps share it in 35 parts.
		int tmp = displaymetrics.widthPixels - 2* dpyToPx(100);
		
		setMarginTopByRelativeByDpy(layer_cua1, 5);
		setMarginLeftByRelativeByDpy(layer_cua1, 100);
		setViewHeightByDPy(layer_cua1, 60);
		RelativeLayout.LayoutParams cua1Params = (RelativeLayout.LayoutParams)layer_cua1
				.getLayoutParams();
		// Four areas of 8/35 plus three gaps of 1/35 make 35/35, filling tmp apart from integer
		// truncation; for tmp = 700 each area is 160 px and each gap 20 px.
		cua1Params.width = tmp * 8 / 35;
		layer_cua1.setLayoutParams(cua1Params);
		
		setMarginTopByRelativeByDpy(layer_cua2, 5);
		((RelativeLayout.LayoutParams)layer_cua2
				.getLayoutParams()).leftMargin = tmp * 1 / 35 ;
		setViewHeightByDPy(layer_cua2, 60);
		((RelativeLayout.LayoutParams)layer_cua2
				.getLayoutParams()).width = tmp * 8 / 35;
		
		setMarginTopByRelativeByDpy(layer_cua3, 5);
		((RelativeLayout.LayoutParams)layer_cua3
				.getLayoutParams()).leftMargin = tmp * 1 / 35 ;
		setViewHeightByDPy(layer_cua3, 60);
		((RelativeLayout.LayoutParams)layer_cua3
				.getLayoutParams()).width = tmp * 8 / 35;
		
		setMarginTopByRelativeByDpy(layer_cua4, 5);
		setMarginRightByRelativeByDpy(layer_cua4, 100);
		setViewHeightByDPy(layer_cua4, 60);
		((RelativeLayout.LayoutParams)layer_cua4
				.getLayoutParams()).width = tmp * 8 / 35;
		
		setViewSizeByDPy(ctrl_1, 80, 35);
		setViewSizeByDPy(ctrl_2, 80, 35);
		setViewSizeByDPy(ctrl_3, 80, 35);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_xocdia);

		layer_dianoc = (RelativeLayout) findViewById(R.id.layer_dianoc);
		layer_cuachan = (RelativeLayout) findViewById(R.id.layer_cuachan);
		layer_cuale = (RelativeLayout) findViewById(R.id.layer_cuale);
		layer_cua1 = (RelativeLayout) findViewById(R.id.layer_cua1);
		layer_cua2 = (RelativeLayout) findViewById(R.id.layer_cua2);
		layer_cua3 = (RelativeLayout) findViewById(R.id.layer_cua3);
		layer_cua4 = (RelativeLayout) findViewById(R.id.layer_cua4);
		layer_img = (RelativeLayout) findViewById(R.id.layer_img);
		img_bat = (ImageView) findViewById(R.id.img_bat);
		img_dia = (ImageView) findViewById(R.id.img_dia);
		img_demgio = (ImageView) findViewById(R.id.img_demgio);
		layer_history = (HistoryResult) findViewById(R.id.layer_history);
		layout[0] = (RelativeLayout) findViewById(R.id.layout1);
		layout[1] = (RelativeLayout) findViewById(R.id.layout2);
		layout[2] = (RelativeLayout) findViewById(R.id.layout3);
		layout[3] = (RelativeLayout) findViewById(R.id.layout4);
		layout[4] = (RelativeLayout) findViewById(R.id.layout5);
		img_xu[0] = (ImageView) findViewById(R.id.img1);
		img_xu[1] = (ImageView) findViewById(R.id.img2);
		img_xu[2] = (ImageView) findViewById(R.id.img3);
		img_xu[3] = (ImageView) findViewById(R.id.img4);
		img_xu[4] = (ImageView) findViewById(R.id.img5);
		ctrl_1 = (Button) findViewById(R.id.ctrl_1);
		ctrl_2 = (Button) findViewById(R.id.ctrl_2);
		ctrl_3 = (Button) findViewById(R.id.ctrl_3);
		
		// Must run after the findViewById calls above, since initUI reads those fields and array
		// slots.
		initUI();

		layer_cuachan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addView();
				moveToChipToXocDia(1,1400);
			}
		});
	}

	/**
	 * These arrays exist before onCreate runs because field initializers run at construction, so
	 * onCreate can fill them by index.
	 */
	RelativeLayout[] layout = new RelativeLayout[5];
	ImageView[] img_xu = new ImageView[5];

	public void addView() {
		System.out.println("click");
		int[] loc = new int[2];
		layer_cuachan.getLocationOnScreen(loc);

		int tmpHeight = layer_cuachan.getHeight();

		// nextInt needs a positive bound, so layer_cuachan must be laid out and wider than 10 dpy;
		// x falls in [0, width - 10 dpy) past the area's left screen edge.
		int x = new Random().nextInt(layer_cuachan.getWidth()
				- dpyToPx(10)) + loc[0];
		// Keeps y in the middle band of the area. With height 120 and 10 dpy = 10 px, it draws
		// from [0, 60) and adds 30, giving 30 to 89 px below the area's top.
		int y = new Random().nextInt(2 * tmpHeight / 3 - 2 * dpyToPx(10))
				+ loc[1] + tmpHeight / 6 + dpyToPx(10);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Screen coordinates are used as margins inside layer_img, so the chip matches the tapped
		// area only when layer_img's origin is the screen's top-left.
		params.leftMargin = x;
		params.topMargin = y;

		ImageView imgview = new ImageView(this);
		imgview.setImageResource(R.drawable.xu1_xocdia);
		layer_img.addView(imgview, params);
		setViewSizeByDPy(imgview, 10, 10);
	}
	/**
	 * Builds chip images that add up to value, then animates all of them together into
	 * layer_cuachan for bet type 1, else into layer_cuale.
	 */
	public void moveToChipToXocDia(int betType, int value) {
		int[] mXuValue = new int[] { 100, 200, 300, 500, 1000 };
		int[] mResId = new int[] {
				R.drawable.xu1_xocdia, R.drawable.xu2_xocdia,
				R.drawable.xu3_xocdia, R.drawable.xu4_xocdia,
				R.drawable.xu5_xocdia };

		// 10 marks "no exact chip". The chip values are distinct, so at most one index matches.
		int tmpIndex = 10;
		for (int i = 0; i < mXuValue.length; i++) {
			if (mXuValue[i] == value) {
				tmpIndex = i;
			}
		}

		List<ImageView> xuList = new ArrayList<ImageView>();
		if (tmpIndex == 10) {
			// no single chip matches: split the value into chips, largest first
			int num1 = value / mXuValue[4];
			int num2 = (value - (mXuValue[4] * num1)) / mXuValue[3];
			int num3 = (value - (mXuValue[4] * num1) - (mXuValue[3] * num2))
					/ mXuValue[2];
			int num4 = (value - (mXuValue[4] * num1) - (mXuValue[3] * num2) - (mXuValue[2] * num3))
					/ mXuValue[1];
			int num5 = (value - (mXuValue[4] * num1) - (mXuValue[3] * num2)
					- (mXuValue[2] * num3) - (mXuValue[1] * num4))
					/ mXuValue[0];
			if (num1 > 0) {
				for (int i = 0; i < num1; i++) {
					ImageView chip = new ImageView(this);
					chip.setImageResource(mResId[4]);
					xuList.add(chip);
				}
			}
			if (num2 > 0) {
				for (int i = 0; i < num2; i++) {
					ImageView chip = new ImageView(this);
					chip.setImageResource(mResId[3]);
					xuList.add(chip);
				}
			}
			if (num3 > 0) {
				for (int i = 0; i < num3; i++) {
					ImageView chip = new ImageView(this);
					chip.setImageResource(mResId[2]);
					xuList.add(chip);
				}
			}
			if (num4 > 0) {
				for (int i = 0; i < num4; i++) {
					ImageView chip = new ImageView(this);
					chip.setImageResource(mResId[1]);
					xuList.add(chip);
				}
			}
			if (num5 > 0) {
				for (int i = 0; i < num5; i++) {
					ImageView chip = new ImageView(this);
					chip.setImageResource(mResId[0]);
					xuList.add(chip);
				}
			}
		} else {
			ImageView chip = new ImageView(this);
			chip.setImageResource(mResId[tmpIndex]);
			xuList.add(chip);
		}

		int[] loc = new int[2];
		int posX = 0, posY = 0;
		// Bet type 1 targets layer_cuachan; any other value targets layer_cuale.
		RelativeLayout layout = betType == 1 ? layer_cuachan : layer_cuale;
		layout.getLocationOnScreen(loc);
		int tmpHeight = layout.getHeight();

		// Each chip gets two animators, x at 2i and y at 2i + 1. An empty chip list gives an empty
		// array.
		ObjectAnimator[] animators = new ObjectAnimator[2 * xuList.size()];
		for (int i = 0; i < xuList.size(); i++) {
			// Same bounds as in addView, but with a 9-dpy margin, the chip's size. The area must
			// be laid out and more than 9 dpy wide and 18 dpy tall, or nextInt throws.
			int x = new Random().nextInt(layout.getWidth()
					- dpyToPx(9));
			posX = loc[0] + x;

			int y = new Random().nextInt(2 * tmpHeight / 3
					- 2 * dpyToPx(9));
			posY = loc[1] + y + tmpHeight / 6+ dpyToPx(9);

			ImageView tmpView = xuList.get(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					dpyToPx(9), dpyToPx(9));
			// All chips start at the same spot. Subtracting 4 dpy, about half the 9-dpy chip,
			// roughly centres each chip on (31, 41) dpy, with 10 extra raw pixels down.
			params.leftMargin = dpyToPx(31) - dpyToPx(4);
			params.topMargin = dpyToPx(41) + 10 - dpyToPx(4);
			layer_img.addView(tmpView, params);

			// With one value given, ObjectAnimator runs from the view's current x to posX, the
			// screen coordinate worked out above.
			animators[2 * i] = ObjectAnimator.ofFloat(tmpView, "x", posX)
					.setDuration(200);
			animators[2 * i + 1] = ObjectAnimator.ofFloat(tmpView, "y", posY)
					.setDuration(200);
			animators[2 * i].setStartDelay(30);
			animators[2 * i + 1].setStartDelay(30);
		}

		AnimatorSet set = new AnimatorSet();
		// An AnimatorSet duration replaces each child's 200 ms. The 100 ms set delay adds to each
		// child's 30 ms delay, so all chips start moving about 130 ms after start.
		set.setDuration(200);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.playTogether(animators);
		set.setStartDelay(100);
		// Every callback is empty, so nothing happens to the chips when they land.
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		set.start();
	}
}
