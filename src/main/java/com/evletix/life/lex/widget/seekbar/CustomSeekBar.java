/*
 * Draws a horizontal progress bar made of a full-width background line, a filled line up to the
 * current position, and a ringed circle marking that position. Callers set a maximum with
 * setMaxPlay, then pass progress values to changeFrame. changeFrame scales each value to pixels
 * and posts a message so the handler redraws the view. Each draw recomputes the geometry from the
 * current size and padding through showSize, so changeFrame uses the scale from the most recent
 * draw.
 */
package com.evletix.life.lex.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CustomSeekBar extends View {
	private float startY;
	private float jumpPlay = 0;
	/**
	 * These fields belong to each instance of this view.
	 */
	private float maxPlay = 0;
	private float jumpScale = 0;
	private Paint circlePaint = new Paint();
	private Paint circleFullPaint = new Paint();
	private Paint linePaint = new Paint();
	private Paint defaultPaint = new Paint();
	private float lineSize = 8;
	private float startX = 0;
	private float maxLength ;
	private int drawColor;
	private int defaultColor;
	private int showWidth;
	private int showHeight;
	
	/**
	 * Only messages with what equal to 1 trigger a redraw; changeFrame sends these.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				invalidate();
			}
		}
	};
	
	public CustomSeekBar(Context context) {
		super(context);
		init();
	}
	public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
	}
	
	public CustomSeekBar(Context context, AttributeSet attrs,
					int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Both lines are lineSize (8) thick, and the ring's stroke is half that (4).
	 */
	private void init() {
		defaultColor = Color.parseColor("#D6D6D6");
		drawColor = Color.parseColor("#1D6BDA");
		circlePaint.setColor(drawColor);
		linePaint.setColor(drawColor);
		circleFullPaint.setColor(Color.parseColor("#FFFFFF"));
		defaultPaint.setColor(defaultColor);
		defaultPaint.setStrokeWidth(lineSize);
		linePaint.setStrokeWidth(lineSize);
		circlePaint.setStrokeWidth(lineSize / 2);
		circlePaint.setStyle(Paint.Style.STROKE);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		control(canvas);
	}
	
	private  void control(Canvas canvas) {
		showSize();
		canvas.drawLine(startX, startY, maxLength , startY, defaultPaint);
		// A jumpPlay of 0 means no progress, so the filled line starts and ends at startX.
		if (0 == jumpPlay) {
			jumpPlay = startX;
		}
		canvas.drawLine(startX, startY, jumpPlay , startY, linePaint);
		
		// Once progress has moved, the knob centre sits lineSize past jumpPlay, so jumpPlay 100
		// puts it at 108. The white fill has radius lineSize minus a third (about 5.33), under a
		// ring of radius 8.
		canvas.drawCircle(jumpPlay == startX ? jumpPlay : jumpPlay + lineSize, 
								showHeight / 2, lineSize - lineSize/3, circleFullPaint);
		canvas.drawCircle(jumpPlay == startX ? jumpPlay : jumpPlay + lineSize, 
											showHeight / 2, lineSize, circlePaint);
	}
	
	/** 定义进度变量 **/
	private void showSize() {
		int width = getWidth();
		int height = getHeight();
		int pl = getPaddingLeft();
		int pr = getPaddingRight();
		showWidth = width - pl -pr;
		showHeight = height;
		// With left padding 10, startX is 8 + 10 + 4 = 22.
		startX = lineSize + pl + lineSize / 2;
		startY = showHeight / 2;
		maxLength = showWidth;
		// Pixels per progress unit: a width of 400 and a maxPlay of 200 give 2.
		jumpScale = maxLength / maxPlay;
	}
	
	/** 重置 **/
	public void rest() {
		startX = 0;
		jumpPlay = 0;
		jumpScale = 0;
		maxPlay = 0;
		this.invalidate();
	}
	
	/** 设置最大值 **/
	public void setMaxPlay(float maxPlay) {
		this.maxPlay = maxPlay;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no minimum width, this falls back to the width from the last draw, or to the spec
		// size before any draw.
		int defWidth = getDefaultSize((getSuggestedMinimumWidth() == 0 ? 
					(showWidth == 0 ? MeasureSpec.getSize(widthMeasureSpec) : showWidth)
					: getSuggestedMinimumWidth()), widthMeasureSpec);
		int defHeight = getDefaultSize((getSuggestedMinimumHeight() == 0 ? 
					50 : getSuggestedMinimumHeight()), heightMeasureSpec);
	    setMeasuredDimension(defWidth, defHeight);
	}
	
	
	/**
	 * Only EXACTLY takes the spec size; UNSPECIFIED and AT_MOST both keep the given size.
	 */
	public static int getDefaultSize(int size, int measureSpec) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize =  MeasureSpec.getSize(measureSpec);
		switch (specMode) {
		    case MeasureSpec.UNSPECIFIED:
		    	result = size;
	    	break;
		    case MeasureSpec.EXACTLY:
		    	result = specSize;
	    	break;
	    	default:
	    	break;
    	}
    	return result;
	}
	
	/**
	 * Has no effect while maxPlay is 0. Non-positive values are stored unscaled and post no
	 * redraw. With scale 2 and maxLength 400, a value of 150 gives 300, and 250 gives 500, which
	 * is clamped to 400.
	 */
	public void changeFrame(float jumpPlay) {
		if (0 != maxPlay) {
			this.jumpPlay = jumpPlay;
			
			if (this.jumpPlay > 0) {
				this.jumpPlay = jumpScale * jumpPlay;
				if (this.jumpPlay >= maxLength) {
					this.jumpPlay = maxLength;
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	}
}
