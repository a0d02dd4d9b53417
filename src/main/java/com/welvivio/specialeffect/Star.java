/*
 * A star sprite: a bitmap square of half-side radius around (cx, cy) that moves in a straight line
 * from its start point and fades over time.
 */
package com.welvivio.specialeffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class Star {
    float radius;
    float x, y;
    float cx, cy;
    float speedX, speedY;
    private Paint paint;
    private Bitmap bm;
    private RectF bounds;
    private int opacity;

    public Star(int size, PointF pos, PointF dir, Bitmap bitmap) {
        radius = size;

        x = pos.x;
        y = pos.y;
        speedX = dir.x;
        speedY = dir.y;

        cx = x;
        cy = y;
        bounds = new RectF(0, 0, radius, radius);

        paint = new Paint();
        paint.setColor(0xff3fcca8);

        bm = bitmap;
        opacity = 0xFF;
    }

    public void draw(Canvas canvas) {
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawBitmap(bm, null, bounds, paint);
    }

    public void moving(int time) {
        // From 1500 ms on, the star keeps its last position and alpha.
        if (time < 1500) {
            cx = x + speedX * time;
            cy = y + speedY * time;
            int delta = time;
            // Alpha stays clamped at 255 until about 460 ms, is 400 - 255 = 145 at 800 ms, and
            // reaches 0 at 1255 ms.
            opacity = 400 - 255 * delta / 800;
            if (opacity > 255)
                opacity = 255;
            if (opacity < 0)
                opacity = 0;
            paint.setAlpha(opacity);
        }
    }
}
