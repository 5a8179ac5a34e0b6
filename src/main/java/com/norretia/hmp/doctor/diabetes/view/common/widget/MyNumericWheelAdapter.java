package com.norretia.hmp.doctor.diabetes.view.common.widget;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter showing evenly spaced integers from minValue toward maxValue, stepping by
 * interval.
 */
public class MyNumericWheelAdapter extends AbstractWheelTextAdapter  {

	private static final int DEFAULT_INTERVAL_VALUE = 1;
	/** The default min value */
	private static final int DEFAULT_MIN_VALUE = 0;
	public static final int DEFAULT_MAX_VALUE = 9;

	// Values
	private int minValue;
	private int maxValue;
	private int interval;

	// format
	private String format;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 */
	public MyNumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 */
	public MyNumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param minValue
	 *            the wheel min value
	 * @param maxValue
	 *            the wheel max value
	 * @param format
	 *            the format string
	 */
	public MyNumericWheelAdapter(Context context, int minValue, int maxValue,
			String format) {
		this(context, minValue, maxValue, DEFAULT_INTERVAL_VALUE, format);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param minValue
	 * @param maxValue
	 * @param interval
	 * @param format
	 */
	public MyNumericWheelAdapter(Context context, int minValue, int maxValue,
			int interval, String format) {
		super(context);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.interval = interval;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0..count-1 yield null rather than a value.
		if (index >= 0 && index < getItemsCount()) {
			// For example, minValue 5, interval 5 and index 3 give 20.
			int value = minValue + (interval * index);
			return format != null ? String.format(format, value) : Integer
					.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Integer division drops any partial step, so maxValue may not appear. For example, 0..10
		// with interval 3 gives 10/3+1 = 4 items: 0, 3, 6 and 9. Interval must be non-zero, or
		// this division throws ArithmeticException.
		return (maxValue - minValue) / interval + 1;
	}
}
