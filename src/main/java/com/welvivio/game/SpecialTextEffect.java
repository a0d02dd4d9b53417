/*
 * Draws one string through a Glyphs renderer at the centre of this view, with its position, scale
 * and alpha worked out from the milliseconds since construction or the last restartAnimate. Each
 * onDraw measures that elapsed time, hands it to the animate method chosen by animateType
 * (ANIMATE_STATIC just turns the text on), draws only while visible is set, and then invalidates
 * itself so frames keep coming. onSizeChanged sets the centre used for drawing. setDelayedTime
 * pushes every animation later by that many milliseconds.
 */
package com.welvivio.game;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.welvivio.specialeffect.Glyphs;

public class SpecialTextEffect extends View {

	public static final int ANIMATE_STRAIGHT_UP = 1;
	public static final int ANIMATE_WINER = 2;
	public static final int ANIMATE_LOSER = 3;
	public static final int ANIMATE_STATIC = 4;

	private float x, y;
	private Glyphs glyphs;
	private String type;
	private String content;
	private float scale;
	private int alpha;
	private boolean visible;
	private int delayedTime;
	private float speedK = 0.0012f;
	private float speedA = 0.42857143f;
	private int animateType;
	private float cx, cy;

	public SpecialTextEffect(Context context, Glyphs glyphs, String type,
			String content, int animateType) {
		super(context);
		this.glyphs = glyphs;
		this.type = type;
		this.content = content;
		this.animateType = animateType;
		alpha = 255;
		scale = 1;
		delayedTime = 0;
		visible = false;
		startTime = System.currentTimeMillis();
	}

	private void setPos(float x, float y) {
		this.x = x;
		this.y = y;
		this.cx = x;
		this.cy = y;
	}

	/**
	 * Stays hidden for the first 400 ms plus any delay. Alpha then starts at 125 and gains about
	 * 0.43 per ms, so it reaches 255 after about 302 ms. Scale is elapsed/500 + 1, folded back
	 * above 2 and floored at 1. It grows from 1 to 2 over 500 ms, shrinks back to 1 by 1000 ms and
	 * stays there until hidden at 8000 ms.
	 */
	public void animate_lose(int deltaTime) {
		deltaTime -= 400;
		deltaTime -= delayedTime;
		if (deltaTime > 0 && deltaTime < 8000) {
			visible = true;
			alpha = (int) (speedA * deltaTime) + 125;
			if (alpha > 255) {
				alpha = 255;
			}
			scale = (deltaTime <= 1500 ? deltaTime : 1500) / 500.0f + 1;
			if (scale > 2) {
				scale = 4 - scale;
			}
			if (scale < 1) {
				scale = 1;
			}
		} else {
			visible = false;
		}
	}

	public void animate_straight_up(int deltaTime) {
		deltaTime -= delayedTime;
		if (deltaTime > 0 && deltaTime < 4000) {
			visible = true;
			// k is twice the glyph height at the current scale. cy starts k/3 below the centre and
			// rises k/2800 per ms. It reaches the cap of one k above the centre after about 3733
			// ms.
			float k = (float) (2.0 * glyphs.measureHeight(type, scale));
			cy = (float) (y - (deltaTime) * (k / 2800) + k / 3);
			if (cy < y - k) {
				cy = y - k;
			}
		} else {
			visible = false;
		}
	}

	public void animate_win(int deltaTime) {
		deltaTime -= delayedTime;
		if (deltaTime > 0 && deltaTime < 8000) {
			visible = true;
			alpha = (int) (speedA * deltaTime) + 125;
			if (alpha > 255) {
				alpha = 255;
			}
			// Scale shrinks from 2.2 by 0.0012 per ms and hits the floor of 1 at 1000 ms. Alpha
			// follows the same ramp as the lose animation.
			scale = 2.2f - deltaTime * speedK;
			if (scale < 1) {
				scale = 1;
			}
		} else {
			visible = false;
		}
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		deltaTime = (int) (System.currentTimeMillis() - startTime);
		if (animateType == ANIMATE_STRAIGHT_UP) {
			animate_straight_up(deltaTime);
		} else if (animateType == ANIMATE_WINER) {
			animate_win(deltaTime);
		} else if (animateType == ANIMATE_LOSER) {
			animate_lose(deltaTime);
		} else if (animateType == ANIMATE_STATIC) {
			visible = true;
		}
		if (visible) {
			glyphs.drawString(canvas, type, content, cx, cy, scale, alpha);
		}
		// Invalidating unconditionally keeps the view redrawing even after the text is hidden.
		invalidate();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The text is drawn at cx and cy, so until the first size change it sits at 0,0.
		setPos(w / 2.0f, h / 2.0f);
	}

	long startTime;
	int deltaTime;

	/**
	 * Only the time base resets, so the effect replays from its start, including any delay.
	 */
	public void restartAnimate() {
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public void setDelayedTime(int delayedTime) {
		this.delayedTime = delayedTime;
	}

	public void setText(String string) {
		this.content = string;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setk(float scale) {
		this.scale = scale;
	}

}
