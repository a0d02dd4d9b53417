/*
 * Shows the test layout, then decodes each card value from 1 through 52 with decode_tienlen and
 * prints its re-encoded value and image name to standard output.
 */
package com.selnovel.test;

import android.app.Activity;
import android.os.Bundle;

import com.selnovel.logic.Card;
import com.welbera.hiap.R;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		for(int i=1;i<=52;i++){
			Card c = Card.decode_tienlen(i);
			System.out.println(c.encode_tienlen());
			System.out.println(c.getPngName());
		}
	}


	
}
