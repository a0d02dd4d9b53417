/*
 * Mutable holder for one chip on the table: its amount, a key, a screen point, and both a Drawable
 * and a Bitmap image.
 */
package com.selnovel.game.roulette;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

public class Chip {
	/**
	 * There is no constructor, so amount starts at 0 and each reference field starts as null until
	 * its setter runs.
	 */
	private int amount;
	private String key;
	private PointF point;
	private Drawable drawable;
	private Bitmap image;
	
	public int getAmount() {
		return amount;
	}
	public Drawable getDrawable() {
		return drawable;
	}
	public Bitmap getImage() {
		return image;
	}
	public String getKey() {
		return key;
	}
	public PointF getPoint() {
		return point;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setPoint(PointF point) {
		this.point = point;
	}
}
