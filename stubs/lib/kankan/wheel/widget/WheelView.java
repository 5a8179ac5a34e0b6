// Stand-in for the android-wheel (kankan.wheel) library: a small working wheel. It shows
// visibleItems rows of its adapter centred on the current item (the middle row), with shaded top
// and bottom; dragging up or down by one row height moves the current item by one, wrapping
// round when cyclic.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private int[] shadowColors = { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };
    private float lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        currentItem = 0;
        buildRows();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (isCyclic) {
            index = ((index % count) + count) % count;
        } else {
            // An out-of-range index is clamped to the first or last item here, whereas the
            // library's non-cyclic setCurrentItem ignores it.
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentItem = index;
        buildRows();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        buildRows();
    }

    /** Colours of the top/bottom shading, from the edge towards the middle. */
    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[] { start, middle, end };
        invalidate();
    }

    private void buildRows() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            int index = i;
            if (isCyclic && count > 0) {
                index = ((i % count) + count) % count;
            }
            View row = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : null;
            if (row == null) {
                // 空行占位，保持当前项在中间
                row = viewAdapter.getItem(0, null, this);
                row.setVisibility(INVISIBLE);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float rowHeight = getChildCount() == 0 ? 0 : getHeight() / (float) getChildCount();
                if (rowHeight > 0) {
                    int rows = (int) ((event.getY() - lastY) / rowHeight);
                    if (rows != 0) {
                        // 向下拖显示前面的项
                        setCurrentItem(currentItem - rows);
                        lastY += rows * rowHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int shadowHeight = getHeight() / 3;
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, getWidth(), shadowHeight);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottom.draw(canvas);
    }
}
