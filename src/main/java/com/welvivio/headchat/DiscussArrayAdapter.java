package com.welvivio.headchat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbera.hiap.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a private chat from listitem_discuss: received messages as bubbles on the left, sent
 * ones on the right in another colour. countries is the list the adapter shows, so clearing it and
 * calling notifyDataSetChanged empties the view.
 */
public class DiscussArrayAdapter extends ArrayAdapter<OneComment> {

	public List<OneComment> countries;

	public DiscussArrayAdapter(Context context, int textViewResourceId) {
		this(context, textViewResourceId, new ArrayList<OneComment>());
	}

	private DiscussArrayAdapter(Context context, int textViewResourceId, List<OneComment> list) {
		super(context, textViewResourceId, list);
		countries = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(R.layout.listitem_discuss, parent, false);
		}
		LinearLayout wrapper = (LinearLayout) row.findViewById(R.id.wrapper);
		TextView comment = (TextView) row.findViewById(R.id.comment);
		OneComment item = getItem(position);
		comment.setText(item.comment);
		comment.setBackgroundColor(item.left ? 0xff455a64 : 0xff1565c0);
		comment.setTextColor(Color.WHITE);
		wrapper.setGravity(item.left ? Gravity.LEFT : Gravity.RIGHT);
		return row;
	}
}
