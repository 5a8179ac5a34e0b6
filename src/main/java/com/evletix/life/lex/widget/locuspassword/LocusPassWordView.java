/*
 * Splits the view into a 3×3 grid of cells numbered 0–8 row by row and draws a dot in each. The
 * dots a finger passes over are recorded in selected, in order. onTouchEvent updates selected and
 * the live finger position. onDraw paints the chosen dots, the lines between them and a trailing
 * line to the finger. On release the sequence is either rejected or joined into a digit string for
 * OnCompleteListener.
 */
package com.evletix.life.lex.widget.locuspassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3×3 的点阵，手指依次划过的点组成密码（点的序号 0-8 连成的字符串），抬起时交给监听器
 */
public class LocusPassWordView extends View {

	/** 少于这么多个点时不算密码 */
	private static final int MIN_LENGTH = 4;

	/**
	 * Holds dots in the order they were first touched; contains() in onTouchEvent keeps any index
	 * from appearing twice.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * −1 means no finger is down, and onDraw then skips the trailing line.
	 */
	private float moveX = -1, moveY = -1;
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalPaint.setColor(Color.GRAY);
		selectedPaint.setColor(Color.parseColor("#FDC107"));
		selectedPaint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.mCompleteListener = listener;
	}

	/** 清除已绘制的手势 */
	public void clearPassword() {
		selected.clear();
		moveX = moveY = -1;
		invalidate();
	}

	private float cellWidth() {
		return getWidth() / 3f;
	}

	private float cellHeight() {
		return getHeight() / 3f;
	}

	private float centerX(int index) {
		// Index 5 sits in column 5 % 3 = 2 and row 5 / 3 = 1, so in a 300×300 view its centre is
		// at (250, 150).
		return cellWidth() * (index % 3) + cellWidth() / 2;
	}

	private float centerY(int index) {
		return cellHeight() * (index / 3) + cellHeight() / 2;
	}

	/** 触点所在的点，未落在点上时为 -1 */
	private int pointAt(float x, float y) {
		// The hit radius is a third of the smaller cell side, twice the radius onDraw uses for the
		// dot. With 100px cells a touch within 33.3px of a centre counts, while the visible dot is
		// 16.7px.
		float radius = Math.min(cellWidth(), cellHeight()) / 3;
		for (int i = 0; i < 9; i++) {
			float dx = x - centerX(i);
			float dy = y - centerY(i);
			if (dx * dx + dy * dy <= radius * radius) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// There is no break, so a down event clears the old pattern and then runs the move
				// code, which lets the first touched dot be selected too.
				clearPassword();
			case MotionEvent.ACTION_MOVE:
				int index = pointAt(event.getX(), event.getY());
				// Revisiting a dot adds nothing, so a pattern has at most 9 digits.
				if (index != -1 && !selected.contains(index)) {
					selected.add(index);
				}
				moveX = event.getX();
				moveY = event.getY();
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				moveX = moveY = -1;
				// For example, 0,1,2 is cleared and reported through onDisqualify, while 0,1,2,5
				// yields "0125".
				if (selected.size() < MIN_LENGTH) {
					clearPassword();
					if (mCompleteListener != null) {
						mCompleteListener.onDisqualify();
					}
				} else if (mCompleteListener != null) {
					StringBuilder pwd = new StringBuilder();
					for (int i : selected) {
						pwd.append(i);
					}
					mCompleteListener.onComplete(pwd.toString());
				}
				invalidate();
				break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(cellWidth(), cellHeight()) / 6;
		for (int i = 0; i < 9; i++) {
			canvas.drawCircle(centerX(i), centerY(i), radius, selected.contains(i) ? selectedPaint : normalPaint);
		}
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), selectedPaint);
		}
		// moveX is ≥ 0 only while a finger is down, so after release only the fixed lines remain.
		if (!selected.isEmpty() && moveX >= 0) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(centerX(last), centerY(last), moveX, moveY, selectedPaint);
		}
	}

	public interface OnCompleteListener {
		/** 绘制完成，pwd 为依次经过的点的序号 */
		void onComplete(String pwd);

		/** 经过的点太少 */
		void onDisqualify();
	}
}
