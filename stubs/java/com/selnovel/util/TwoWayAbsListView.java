// Stand-in for TwoWayAbsListView of the two-way list widget library (outside code that cannot be
// had here): the base of list-like TwoWayAdapterViews over a ListAdapter, with the layout
// params adapters give their item views.
package com.selnovel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public abstract class TwoWayAbsListView extends TwoWayAdapterView<ListAdapter> {

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	public TwoWayAbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
