/*
 * Animates 50 star bitmaps flying outward from the view's center while fading. onSizeChanged
 * records the center and builds the stars; onDraw moves each star by the milliseconds since that
 * build, less the delay, and requests the next frame.
 */
package com.welvivio.specialeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.welbera.hiap.R;

import java.util.Random;

public class SimpleParticles extends View {
    private final int OBJECT_SIZE = 50;
    Star[] stars;
    int centerx;
    int centery;
    long startTime;
    int deltaTime;
    private int delayedTime;
    private int screenHeight;

    public SimpleParticles(Context context) {
        super(context);
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    private void initialize() {
        stars = new Star[OBJECT_SIZE];
        // Size and speed follow the screen height: a 1200-pixel screen gives size 100 and speed
        // components under 0.5 px per ms.
        int size = screenHeight / 12;
        Random r = new Random();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.star);
        for (int i = 0; i < stars.length; i++) {
            float dX = (2 * r.nextFloat() - 1) * size / 200;
            float dY = (2 * r.nextFloat() - 1) * size / 200;
            float deltaX = r.nextFloat() * size / 400;
            float deltaY = r.nextFloat() * size / 400;

            PointF pdir = new PointF(dY, dX);
            // Each star starts 200 ms of travel out from the center, pulled back by a jitter of up
            // to size/400.
            PointF pos = new PointF(centerx + pdir.x * 200 - deltaX, centery + pdir.y * 200 - deltaY);

            // One star in three (indices 0, 3, 6 ...) gets the full size, the rest two thirds.
            if (i % 3 > 0) {
                stars[i] = new Star(2 * size / 3, pos, pdir, bm);
            } else {
                stars[i] = new Star(size, pos, pdir, bm);
            }
        }
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        deltaTime = (int) (System.currentTimeMillis() - startTime);
        deltaTime -= delayedTime;
        if (deltaTime > 0) {
            for (Star s : stars) {
                s.draw(canvas);
                // Drawing comes before moving, so each frame shows the position computed in the
                // frame before.
                s.moving(deltaTime);
            }
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerx = w / 2;
        centery = h / 2;
        initialize();
    }

    public void restartAnimate() {
        initialize();
        invalidate();
    }

    public void setDelayedTime(int milisecond) {
        delayedTime = milisecond;
    }
}
