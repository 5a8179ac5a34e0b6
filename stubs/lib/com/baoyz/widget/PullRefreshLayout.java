// Stand-in for baoyz PullRefreshLayout (com.baoyz.widget, not served by Maven Central): a layout around
// one scrolling child; pulling down while the child is at its top, and releasing far enough, shows the
// refreshing line and reports the pull to the listener. setRefreshing(false) hides the line again.
package com.baoyz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private final TextView indicator;
    private final int touchSlop;
    /** How far (px) the finger must travel down for a release to count as a pull. */
    private final int distance;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (64 * context.getResources().getDisplayMetrics().density);
        // A plain text line stands in for the library's animated refresh drawable. The scrolling
        // child is never moved down with the pull, as it is in the library.
        indicator = new TextView(context);
        indicator.setText("正在刷新…");
        indicator.setGravity(Gravity.CENTER);
        indicator.setBackgroundColor(0xFFEEEEEE);
        indicator.setTextColor(0xFF333333);
        indicator.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added last, so it is drawn above the scrolling child.
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private boolean childAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator) {
                return !child.canScrollVertically(-1);
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && childAtTop()) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !refreshing && ev.getY() - downY > touchSlop && childAtTop()) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release, a short pull is simply dropped, with no spring-back animation.
                if (pulling && ev.getY() - downY >= distance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                pulling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
