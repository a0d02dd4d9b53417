// Stand-in for TwoWayGridView of the two-way list widget library (outside code that cannot be had
// here): a grid of its adapter's items that scrolls sideways. The framework does the work: a
// GridLayout filled column by column, as many rows as the row height fits in the view's height,
// inside a HorizontalScrollView. Every item is made once, when the adapter is set.
package com.selnovel.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;

public class TwoWayGridView extends TwoWayAbsListView {

	private final GridLayout grid;
	private int rowHeight = 0;
	private int rows = 0;

	public TwoWayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		grid = new GridLayout(context);
		grid.setOrientation(GridLayout.VERTICAL);
		HorizontalScrollView scroller = new HorizontalScrollView(context);
		scroller.addView(grid);
		addView(scroller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		grid.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(position, null, this);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			grid.addView(item);
		}
	}

	public void setRowHeight(int height) {
		rowHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int space = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int fit = rowHeight > 0 ? Math.max(1, space / rowHeight) : 1;
		if (fit != rows) {
			rows = fit;
			// the grid fixed each item's cell at its last layout: the items are placed anew
			for (int i = 0; i < grid.getChildCount(); i++) {
				View item = grid.getChildAt(i);
				item.setLayoutParams(new GridLayout.LayoutParams((ViewGroup.MarginLayoutParams) item.getLayoutParams()));
			}
			grid.setRowCount(rows);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
