package com.selnovel.game.roulette;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gold balance on the roulette table (game_roulette names it in its layout). GameRoulette sets
 * the formatted amount as plain text.
 */
public class RiseNumberTextView extends TextView {
	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
