/*
 * Enumerates fixed interstitial sizes, each pairing a width and a height with an ad type id, and
 * makes the constants Parcelable so they can travel in intents. A constant is written to a parcel
 * as its ordinal and read back by indexing values(), so the writing and reading sides must share
 * the same constant order.
 */
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Available interstitial ad display sizes
 */
@Deprecated
public enum InterstitialSize implements Parcelable {
	SIZE_300x50(300, 50, 4), SIZE_320x50(320, 50, 5), SIZE_300x250(300, 250, 6), SIZE_320x480(
		320, 480, 7), SIZE_480x320(480, 320, 8), SIZE_768x1024(768, 1024, 9), SIZE_1024x768(
		1024, 768, 10);

	@Override
	public int describeContents() {
		return 0;
	}

	public static final EnumSet<InterstitialSize> ALL_SIZES = EnumSet.of(
		SIZE_300x50, SIZE_320x50, SIZE_300x250, SIZE_320x480, SIZE_480x320,
		SIZE_768x1024, SIZE_1024x768);

	private int adTypeId;

	private int width;

	private int height;

	private InterstitialSize(int width, int height, int adTypeId) {
		this.width = width;
		this.height = height;
		this.adTypeId = adTypeId;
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
		return String.format("[InterstitialSize width=%d height=%d adTypeId=%d]",
			width, height, adTypeId);
	}

	public static final Parcelable.Creator<InterstitialSize> CREATOR = new Parcelable.Creator<InterstitialSize>() {
		@Override
		public InterstitialSize createFromParcel(Parcel in) {
			// An int outside 0 to 6 throws ArrayIndexOutOfBoundsException, and reordering the
			// constants changes which size an ordinal maps to.
			return InterstitialSize.values()[in.readInt()];
		}

		@Override
		public InterstitialSize[] newArray(int size) {
			return new InterstitialSize[size];
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ordinal());

	}

}
