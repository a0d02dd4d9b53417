package com.selnovel.facts.daugia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnovel.logic.SFragment;
import com.welvivio.ui.langquat.SActivity;
import com.welbera.hiap.R;

/**
 * Last tab of AuctionGame: the auction rules.
 */
public class RuleFragment extends SFragment {
	RelativeLayout rootView;
	TextView textView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (RelativeLayout) inflater.inflate(R.layout.f_dieukhoan, container, false);
		textView = (TextView) rootView.findViewById(R.id.textView);
		textView.setText(R.string.auction_rule);
		textView.setTextSize(SActivity.TEXTSIZE);
		setFonts(rootView);
		return rootView;
	}
}
