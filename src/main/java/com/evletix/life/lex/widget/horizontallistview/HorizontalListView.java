/*
 * Builds every adapter item once, lays the items side by side at their natural widths, and scrolls
 * the whole row with scrollX clamped to 0..mMaxX. A data change only sets mDataChanged. The next
 * onMeasure rebuilds all children from the adapter, and onLayout places them and recomputes mMaxX.
 * All touches go to a GestureDetector: drags scroll directly, flings run through mScroller and are
 * advanced in computeScroll, and taps become item clicks. Each scroll change is reported to the
 * ScrollDirectionListener.
 */
package com.evletix.life.lex.widget.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：子项从左到右排开，可左右拖动；点击子项回调OnItemClickListener，滚动时回调ScrollDirectionListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first onMeasure fills the row from the current adapter.
	 */
	private boolean mDataChanged = true;
	/** 最大滚动距离：子项总宽减去控件宽 */
	private int mMaxX;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private ScrollDirectionListener mScrollDirectionListener;

	/**
	 * setAdapter moves this one observer's registration, so only the current adapter can trigger a
	 * rebuild.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	/**
	 * 滚动位置
	 * leftX 距最左端的距离，rightX 距最右端的距离（≤0），width 控件宽
	 */
	public interface ScrollDirectionListener {
		void scrollDirectionValue(int leftX, int rightX, int width);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling when a finger lands. Returning true makes onTouchEvent
				// report the down as handled, so the detector keeps receiving the later scroll and
				// tap events.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getParent() != null) {
					// Stops a parent scroller from taking over once any drag starts, even a mostly
					// vertical one.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous x minus the current x, so a finger moving left gives a
				// positive value, raises scrollX and brings later items into view.
				scrollTo(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward fling has a negative velocityX but must
				// increase scrollX; the bounds 0..mMaxX keep the animation inside the row.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Converts the tap to content coordinates: with scrollX 300, a tap at x 50 hits
				// the child whose span covers 350.
				float x = e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						// The child index equals the adapter position because onMeasure adds one
						// child per item, in order.
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// Always forces a rebuild; with a null adapter the rebuild just removes the old children.
		mDataObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			scrollTo(getChildAt(position).getLeft());
		}
	}

	public void setScrollDirectionListener(ScrollDirectionListener listener) {
		mScrollDirectionListener = listener;
	}

	/** 滚动到距最左端x处（限制在可滚动范围内） */
	public void scrollTo(int x) {
		// With mMaxX 400, scrollTo(-20) scrolls to 0 and scrollTo(500) scrolls to 400.
		super.scrollTo(Math.max(0, Math.min(x, mMaxX)), 0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollDirectionListener != null) {
			// rightX is l − mMaxX, so it is 0 at the right end and negative elsewhere; for example
			// l 100 with mMaxX 400 gives −300.
			mScrollDirectionListener.scrollDirectionValue(l, l - mMaxX, getWidth());
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX());
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged) {
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// The convertView is null, so every item view is created anew on each data change
				// and none are reused.
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				addViewInLayout(child, -1, params == null ? generateDefaultLayoutParams() : params, true);
			}
			mDataChanged = false;
		}
		// EXACTLY is loosened to AT_MOST so children can be shorter than the row; UNSPECIFIED is
		// passed through unchanged.
		int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An unspecified width lets each child take its natural width, which onLayout then
			// uses to place it.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : maxHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Three 200px children, no padding and a 450px view give 600 − 450 = 150; content narrower
		// than the view gives 0.
		mMaxX = Math.max(0, left + getPaddingRight() - (r - l));
		// Pulls the row back when the content shrinks, so no empty space remains on the right.
		if (getScrollX() > mMaxX) {
			scrollTo(mMaxX);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 触摸全部由本控件处理（拖动、点击子项）
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
