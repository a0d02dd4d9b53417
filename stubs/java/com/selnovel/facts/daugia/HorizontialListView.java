// Stand-in for HorizontialListView (name as spelt), an outside widget that cannot be had here: an
// AdapterView showing its adapter's items in one row that scrolls sideways. The framework does
// the work: a horizontal LinearLayout inside a HorizontalScrollView. Every item is made once,
// when the adapter is set; setSelection scrolls the selected item to the start.
package com.selnovel.facts.daugia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontialListView extends AdapterView<ListAdapter> {

	private final HorizontalScrollView scroller;
	private final LinearLayout row;
	private ListAdapter adapter;
	private int selection = INVALID_POSITION;
	private boolean scrollToSelection = false;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		scroller = new HorizontalScrollView(context);
		scroller.addView(row);
		addViewInLayout(scroller, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT), true);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(final ListAdapter adapter) {
		this.adapter = adapter;
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View item = adapter.getView(position, null, this);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return selection >= 0 && selection < row.getChildCount() ? row.getChildAt(selection) : null;
	}

	@Override
	public void setSelection(int position) {
		selection = position;
		scrollToSelection = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		scroller.measure(
				MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft()
						- getPaddingRight()), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop()
						- getPaddingBottom()), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		scroller.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft()
				+ scroller.getMeasuredWidth(), getPaddingTop() + scroller.getMeasuredHeight());
		View selected = getSelectedView();
		if (scrollToSelection && selected != null) {
			scrollToSelection = false;
			scroller.scrollTo(selected.getLeft(), 0);
		}
	}
}
