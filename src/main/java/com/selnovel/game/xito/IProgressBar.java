/*
 * Shows a standard ProgressBar turned 180 degrees about its center, so the bar fills from the
 * opposite end.
 */
package com.selnovel.game.xito;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class IProgressBar extends ProgressBar {
    public IProgressBar(Context context) {
        super(context);
    }
    public IProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public IProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // restore undoes the rotation, so it affects only the superclass drawing and not later
        // drawing on the same canvas.
        canvas.save();
        float px = getWidth() / 2.0f;
        float py = getHeight() / 2.0f;
        canvas.rotate(180, px, py);
        super.onDraw(canvas);
        canvas.restore();
    }
}
