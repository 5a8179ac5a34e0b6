// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): attaches a
// menu view behind the activity's content and slides the content aside to show it (no drag
// gestures, no animation).
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/** Puts this menu in place of the activity's content view (slideStyle SLIDING_CONTENT, the one the app uses). */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, and every call takes the content view's child. In the library,
		// SLIDING_WINDOW wraps the decor view's child instead, and attaching a menu that already
		// has a parent throws IllegalStateException; this stub has no such check.
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		View child = parent.getChildAt(0);
		parent.removeView(child);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContent(child);
	}

	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		setMenu(LayoutInflater.from(getContext()).inflate(res, behind, false));
	}

	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 0 margin, 1 fullscreen, 2 none: where a drag may open the menu (this stand-in has no drag). */
	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** The width of the content that stays in view while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** How much the menu is dimmed while it is not fully shown (there is no sliding animation here). */
	public void setFadeDegree(float degree) {
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		// The content jumps aside at once, and the opened listener is called immediately, where
		// the library animates the slide first.
		above.setTranslationX(getMenuWidth());
		invalidate();
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
		invalidate();
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int menuWidth = Math.max(0, getMeasuredWidth() - behindOffset);
		behind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		behind.layout(0, 0, behind.getMeasuredWidth(), bottom - top);
		if (menuShowing) {
			above.setTranslationX(getMenuWidth());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// the shadow falls on the menu, along the left edge of the slid-aside content
		if (menuShowing && shadow != null && shadowWidth > 0) {
			int x = (int) above.getTranslationX();
			shadow.setBounds(x - shadowWidth, 0, x, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
		// while the menu shows, a tap on the content that is still in view closes it
		if (menuShowing && ev.getAction() == android.view.MotionEvent.ACTION_DOWN && ev.getX() >= above.getTranslationX()) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		if (menuShowing && ev.getX() >= above.getTranslationX()) {
			if (ev.getAction() == android.view.MotionEvent.ACTION_UP) {
				showContent();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
