/*
 * Supplies the rows of a result list: each position shows a name, a score formatted by
 * UtilGame.formatAG and a note, with alternating row colours and a text size picked from the
 * screen dimensions.
 */
package com.selnovel.game.binh;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnovel.util.UtilGame;
import com.welbera.hiap.R;

import java.util.ArrayList;

public class GridResultBinh extends BaseAdapter {
	Context context;
	String[] names;
	ArrayList<Integer> scores ;
	String[] notes ;
	/**
	 * The three sources are kept as given and read at the same position, so names and notes need
	 * at least as many entries as scores.
	 */
	public GridResultBinh(Context c,String[] names, ArrayList<Integer> scores, String[] notes) {

		this.names = names;
		this.scores = scores;
		this.notes = notes;
		this.context = c;
	}

	@Override
	public int getCount() {
		// The row count comes from scores alone.
		return scores.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = new View(context);
		// A fresh row is inflated on every call; convertView is never reused.
		v = li.inflate(R.layout.binh_result, null);
		// Even positions (0, 2, ...) take the first colour, odd ones the second.
		if(pos%2==0){
			
			v.setBackgroundColor(Color.parseColor("#054778"));
		}else{
			v.setBackgroundColor(Color.parseColor("#44779D"));
		}

		int widthScreen 	= UtilGame.widthScreen; 
		int heightScreen 	= UtilGame.heightScreen;
		TextView 	txtUsername	= (TextView) 	v.findViewById(R.id.txt_username);
		txtUsername.setText(names[pos]);
		TextView 	txtScore	= (TextView) 	v.findViewById(R.id.txt_diem);
		txtScore.setText( UtilGame.formatAG(scores.get(pos)));
		
		TextView 	txtNote		= (TextView) 	v.findViewById(R.id.txt_note);
		txtNote.setText(notes[pos]);

		// Only a 320x240 screen gets size 15, and a width of 1280 or 1024 gets 18; any other
		// screen keeps the layout's sizes.
		if ( widthScreen == 320 &&  heightScreen == 240) { // 320*240
			txtUsername.setTextSize(15);
			txtScore.setTextSize(15);
			txtNote.setTextSize(15);
		}
		if ( widthScreen == 1280 ||  widthScreen == 1024) { // 1280 or 1024
			txtUsername.setTextSize(18);
			txtScore.setTextSize(18);
			txtNote.setTextSize(18);
		}
		
		
		return v;
	}

}
