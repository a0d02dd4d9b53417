/*
 * Describes one rectangular table cell: its bounds in a RectF, a fill paint, a white outline
 * paint, an integer value and a red flag that defaults to true. The constructor builds only the
 * bounds and the outline paint. The fill paint stays null until setPaintRect supplies it, and
 * every field is public and mutable.
 */
package com.selnovel.game.roulette;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selnovel.logic.User;
import com.welvivio.ui.langquat.SActivity;

public class Rectangle {
	public RectF r;
    public Paint paintRect;
    public Paint paintStroke;
    public int value;

	public Color color;
    public boolean isRed=true;
    public Rectangle(int x, int y, int right, int bottom) {
        this.setR(new RectF(x, y, right, bottom));

        this.paintStroke=new Paint();
        paintStroke.setColor(Color.WHITE);
        User.getSActivity();
        // The outline width is 2dp converted to pixels, so the border keeps the same physical
        // thickness at any screen density.
        paintStroke.setStrokeWidth(SActivity.dpyToPx(2));
        paintStroke.setStyle(Paint.Style.STROKE);
	}
	public Color getColor() {
		return color;
	}
	public Paint getPaintRect() {
		return paintRect;
	}
	public Paint getPaintStroke() {
		return paintStroke;
	}
	public RectF getR() {
		return r;
	}
	public int getValue() {
		return value;
	}
	public boolean isRed() {
		return isRed;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	public void setPaintRect(Paint paintRect) {
		this.paintRect = paintRect;
	}
	public void setPaintStroke(Paint paintStroke) {
		this.paintStroke = paintStroke;
	}
	public void setR(RectF r) {
		this.r = r;
	}
	public void setRed(boolean isRed) {
		this.isRed = isRed;
	}
	public void setValue(int value) {
		this.value = value;
	}  
}
