/*
 * Animates a view's layout height between startValue and endValue by reposting one runnable to a
 * Handler every 30 ms. toggle starts the loop when idle and flips the direction, and
 * afterDoneRunnable is posted once the height reaches either bound. The runnable, toggle and
 * toggleShow share the animating, expanding and animation_time fields.
 */
package com.selnovel.game.bacay;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

public class SilAnimation {
	private long animation_duration;
	private Runnable afterDoneRunnable;
	private boolean animating;
	private long animation_time;
	private Runnable runnable;
	private int endValue;
	private int startValue;
	private Handler hostHandler;
	private View view;
	private boolean expanding;

	SilAnimation(Handler hostHandler, final View view, int startValue,
			int endValue, Runnable afterDoneRunnable, long animation_duration) {
		this.hostHandler = hostHandler;
		this.view = view;
		this.animation_duration = animation_duration;
		this.startValue = startValue;
		this.endValue = endValue;
		animating = false;
		expanding = false;
		this.afterDoneRunnable = afterDoneRunnable;
		runnable = new Runnable() {
			@Override
			public void run() {
				// The step scales elapsed time to the height range: with a duration of 300 ms, a
				// range of 0..150 and 30 ms elapsed, the step is 15 px.
				long deltaTime = System.currentTimeMillis() - animation_time;
				float deltaHeight = deltaTime * 1.0f
						/ SilAnimation.this.animation_duration
						* (SilAnimation.this.endValue - SilAnimation.this.startValue);
				ViewGroup.LayoutParams p = view.getLayoutParams();

				if (expanding)
					p.height += deltaHeight;
				else
					p.height -= deltaHeight;

				// Clamps to whichever bound was crossed and ends the loop.
				if (p.height >= SilAnimation.this.endValue) {
					animating = false;
					p.height = SilAnimation.this.endValue;
				} else if (p.height <= SilAnimation.this.startValue) {
					animating = false;
					p.height = SilAnimation.this.startValue;
				}

				view.requestLayout();

				// The height is stored as an int, so a step under 1 px is lost; the clock is left
				// unmoved in that case so that elapsed time builds up until a whole pixel is
				// reached.
				if ((int) deltaHeight != 0)
					animation_time += deltaTime;
				if (animating)
					SilAnimation.this.hostHandler.postDelayed(runnable, 30);
				else
					SilAnimation.this.hostHandler
							.post(SilAnimation.this.afterDoneRunnable);
			}
		};
	}

	/**
	 * The end height is read from getHeight() at construction, which is 0 if the view has not been
	 * laid out yet.
	 */
	SilAnimation(Handler hostHandler, final View view,
			Runnable afterDoneRunnable, long animation_duration) {
		this(hostHandler, view, 0, view.getHeight(), afterDoneRunnable,
				animation_duration);
	}

	/**
	 * expanding starts false, so the first call expands. A call made mid-animation only reverses
	 * the direction of the running loop.
	 */
	void toggle() {
		if (!animating) {
			animating = true;
			animation_time = System.currentTimeMillis();
			hostHandler.postDelayed(runnable, 30);
		}
		expanding = !expanding;
	}

	/**
	 * Shows and expands only when the view is invisible, or when it is shorter than endValue and
	 * not animating.
	 */
	void toggleShow() {
		if (view.getVisibility() == View.INVISIBLE
				|| (view.getHeight() < endValue && !animating)) {
			view.setVisibility(View.VISIBLE);
			this.toggle();
		}
	}
}
