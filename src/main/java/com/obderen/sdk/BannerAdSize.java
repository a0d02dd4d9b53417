/*
 * Lists the fixed banner dimensions, each paired with an integer ad type id. getBannerAdSize maps
 * an id back to a size, and the Parcelable support lets a size travel inside an Intent. Only the
 * ordinal is written to the parcel, so reordering the constants changes what an already written
 * value decodes to.
 */
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public enum BannerAdSize implements Parcelable {
	SIZE_300x50(300, 50, 4), SIZE_320x50(320, 50, 5), SIZE_300x250(300, 250, 6),
	SIZE_320x480(320, 480, 7), SIZE_480x320(480, 320, 8),
	SIZE_768x1024(768, 1024, 9), SIZE_1024x768(1024, 768, 10);

	public static final String TAG = "obderen.BannerAdSize";
	public static final EnumSet<BannerAdSize> ALL_SIZES = EnumSet.of(SIZE_300x50, SIZE_320x50, SIZE_300x250,
			SIZE_320x480, SIZE_480x320, SIZE_768x1024, SIZE_1024x768);

	private int width = 0;
	private int height = 0;
	private int adTypeId = 0;

	BannerAdSize(int width, int height, int adTypeId) {
		this.width = width;
		this.height = height;
		this.adTypeId = adTypeId;
	}

	/**
	 * Scans values() in order. An unknown id logs an error and falls back to SIZE_320x480, so
	 * callers never get null: id 6 returns SIZE_300x250, while id 3 returns SIZE_320x480.
	 */
	public static BannerAdSize getBannerAdSize(int adTypeId) {
		boolean found = false;
		BannerAdSize bas = BannerAdSize.SIZE_320x480;
		for (BannerAdSize size : BannerAdSize.values()) {
			if (size.getAdTypeId() == adTypeId) {
				bas = size;
				found = true;
				break;
			}
		}
		if (!found) {
			ObderenLogger.e(TAG, "Requested unknown ad type " + adTypeId);
		}
		return bas;
	}

	public int describeContents() {
		return 0;
	}

	public int getAdTypeId() {
		return adTypeId;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String toString() {
		return String.format("[BannerAdSize width=%d height=%d adTypeId=%d]", width, height, adTypeId);
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(ordinal());
	}

	public static final Parcelable.Creator<BannerAdSize> CREATOR = new Parcelable.Creator<BannerAdSize>() {

		public BannerAdSize createFromParcel(Parcel in) {
			// Indexes values() by the stored ordinal, so a value outside 0 to 6 throws
			// ArrayIndexOutOfBoundsException.
			return BannerAdSize.values()[in.readInt()];
		}

		public BannerAdSize[] newArray(int size) {
			return new BannerAdSize[size];
		}
	};

}
