package com.selnovel.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image of a card in a hand. A taken card is drawn dimmed by HandUINewUtil.
 */
public class AImageView extends ImageView {
	private boolean taken;

	public AImageView(Context context) {
		super(context);
	}

	public boolean isTaken() {
		return taken;
	}
}
