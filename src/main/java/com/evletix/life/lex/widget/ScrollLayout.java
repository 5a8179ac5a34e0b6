/*
 * ViewGroup pager: onMeasure sizes every child to this view's full size, onLayout lines up visible
 * children left to right, and paging works by scrolling this view's content rather than moving the
 * children. Dragging moves the scroll position; on release, fling velocity or the nearest page
 * picks a target screen, and snapToScreen animates there with a Scroller that computeScroll steps
 * frame by frame. mCurScreen sets the layout offset, the fling targets and what getCurScreen
 * reports, and only snapToScreen changes it.
 */
package com.evletix.life.lex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏：每个子视图占满一屏，从左到右排开；手指滑动后停在最近的一屏（快速滑动翻到相邻一屏）
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, compared with the velocity computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller mScroller;
	/**
	 * Distance a finger must move before the gesture becomes a drag that this view takes from its
	 * children.
	 */
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mCurScreen;
	private ScreenListener listener;

	/** 停到某一屏时回调 */
	public interface ScreenListener {
		void screen();
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setListener(ScreenListener listener) {
		this.listener = listener;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is forced to exactly this view's size, so every screen is one full width;
			// e.g. at 1080 wide, screen 2 starts at x 2160.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no width, so the screens after them shift left by one width.
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
				left += child.getMeasuredWidth();
			}
		}
		// Runs only when the size changed and no snap is running. It resets the scroll to the
		// current screen's offset so a new width keeps the same screen in view; e.g. screen 1
		// moves from 720 to 1080 when the width goes from 720 to 1080.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurScreen * (r - l), 0);
		}
	}

	/** 滑到第whichScreen屏（从0开始） */
	public void snapToScreen(int whichScreen) {
		// Clamps to 0..childCount-1; e.g. -1 becomes 0, and 5 with three children becomes 2. With
		// no children the result is 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		if (delta != 0) {
			// The duration in ms equals the distance in pixels, so a 720 px move takes 720 ms.
			mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
			invalidate();
		}
		// mCurScreen and the listener are updated at once, before the animation ends, even when
		// delta is 0.
		mCurScreen = whichScreen;
		if (listener != null) {
			listener.screen();
		}
	}

	@Override
	public void computeScroll() {
		// Called during drawing: each frame moves to the Scroller's current point and asks for
		// another draw until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A touch that lands while a snap is still running is intercepted at once, so the
			// moving page can be caught mid-animation.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is measured from the down point, because mLastMotionX is not updated here.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			// Up or cancel ends any drag, so later touches go back to the children.
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is obtained lazily here and recycled on up or cancel, so each gesture starts
		// with a fresh one.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left gives a positive delta and scrolls the content forward; e.g.
			// moving from 300 to 260 gives +40.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int max = (getChildCount() - 1) * getWidth();
			// Clamped to 0..(childCount-1)*width, so a drag cannot pass the first or last screen.
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, max)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so the view goes back one screen; in
			// either direction the speed must exceed 600 px/s.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Rounds to the nearest screen by adding half a width before dividing; e.g. at
				// width 720, scroll 1000 gives 1360/720 = 1 and scroll 1100 gives 1460/720 = 2. At
				// width 0 no snap happens.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		// Always claims the event, so the later moves and the up arrive here.
		return true;
	}
}
