/*
 * A horizontal scale that is dragged under a fixed centre marker to pick a value. All behaviour
 * hangs on one float position, counted in major units from the scale start. setDefaultExtra and
 * scrollTo set it from a reading, touch drags move it, and lifting the finger snaps it to the
 * nearest tenth. onDraw places the ticks around the centre from that position, and notifyHandler
 * splits the position into a whole part, tenths and a remainder for the RulerHandler. Every change
 * passes through clamp, so the position stays between 0 and MAX_UNIT_COUNT.
 */
package com.norretia.hmp.doctor.diabetes.view.common.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：中间的标线不动，拖动刻度选值。
 * 刻度读数从 START_VALUE 起；位置以刻度尺起点为0，单位是大格（整数部分），每大格分10小格（小数第一位）。
 * 滚动后把位置拆成 大格、小格、不足一小格的部分（0–1）回调 RulerHandler.markScrollto。
 */
public class Ruler extends View {

    /** 刻度尺起点的读数 */
    private static final int START_VALUE = 20;
    /** 大格数 */
    private static final int MAX_UNIT_COUNT = 130;
    /** 每大格的小格数 */
    private static final int PER_UNIT_COUNT = 10;

    /** 一小格的宽度(px) */
    private float mMinUnitSize;
    /** 当前位置（大格，含小数） */
    private float mPosition;
    private float mLastX;

    private RulerHandler mRulerHandler;
    private final Paint mUnitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Ruler(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each minor tick is 8 dp converted to pixels, so one major unit spans 80 dp.
        mMinUnitSize = 8 * context.getResources().getDisplayMetrics().density;
        mUnitPaint.setColor(Color.GRAY);
        mUnitPaint.setStrokeWidth(2);
        mMarkPaint.setColor(Color.RED);
        mMarkPaint.setStrokeWidth(4);
    }

    /**
     * 还没有 scrollTo 时标线所在的读数
     */
    public void setDefaultExtra(int extra) {
        // Example: reading 60 gives position 40. Readings below 20 or above 150 land on the ends.
        // Unlike scrollTo, this does not call the handler.
        mPosition = clamp(extra - START_VALUE);
        invalidate();
    }

    public void setRulerHandler(RulerHandler rulerHandler) {
        mRulerHandler = rulerHandler;
    }

    /**
     * 滚动到读数 integer + tenth/10 + rest/10，并回调当前位置
     */
    public void scrollTo(int integer, int tenth, float rest) {
        // Example: scrollTo(65, 3, 0.5f) gives 45 + 3.5/10 = 45.35. The handler then receives
        // position parts 45, 3 and about 0.5, not the reading.
        mPosition = clamp(integer - START_VALUE + (tenth + rest) / PER_UNIT_COUNT);
        invalidate();
        notifyHandler();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the finger x is stored, so each MOVE applies just the change since the
                // previous event. Returning true here is what makes the view receive the later
                // MOVE and UP events.
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 刻度随手指移动，标线不动：向左拖值变大
                mPosition = clamp(mPosition + (mLastX - event.getX()) / (mMinUnitSize * PER_UNIT_COUNT));
                mLastX = event.getX();
                invalidate();
                notifyHandler();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在最近的小格上
                mPosition = Math.round(mPosition * PER_UNIT_COUNT) / (float) PER_UNIT_COUNT;
                invalidate();
                notifyHandler();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float clamp(float position) {
        return Math.max(0, Math.min(MAX_UNIT_COUNT, position));
    }

    private void notifyHandler() {
        if (mRulerHandler != null) {
            int integer = (int) mPosition;
            float tenths = (mPosition - integer) * PER_UNIT_COUNT;
            // The 0.001 nudge absorbs float error: 45.3 stored as 45.2999 still yields tenth 3
            // rather than 2. Because of the nudge, tenths minus tenth can come out slightly
            // negative, so the remainder is floored at 0.
            int tenth = (int) (tenths + 0.001f);
            mRulerHandler.markScrollto(integer, tenth, Math.max(0, tenths - tenth));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = getWidth() / 2f;
        int height = getHeight();
        // Walks all 1301 minor ticks but draws only those inside the view. Tick i sits i minor
        // widths from the scale start, shifted so the current position falls on the centre.
        for (int i = 0; i <= MAX_UNIT_COUNT * PER_UNIT_COUNT; i++) {
            float x = center + (i - mPosition * PER_UNIT_COUNT) * mMinUnitSize;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // 大格画长线，半格画中线，其余画短线
            float len = i % PER_UNIT_COUNT == 0 ? height / 2f : (i % (PER_UNIT_COUNT / 2) == 0 ? height / 3f : height / 5f);
            canvas.drawLine(x, 0, x, len, mUnitPaint);
        }
        // The marker is drawn last so it lies over the ticks.
        canvas.drawLine(center, 0, center, height, mMarkPaint);
    }
}
