/*
 * A time picker dialog that can cap the chosen time at a maximum date-time. The chosen day is kept
 * in mCurrentDateTime with its time cleared; on each picker change the new hour and minute are
 * written into that day, compared with the maximum, and the picker is reset to the maximum's hour
 * and minute if later. setCurrentDateTime must run before setMaxDateTime, since the check reads
 * the current day without a null test.
 */
package com.norretia.hmp.doctor.diabetes.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间选择框
 */
public class MyTimePickerDialog extends TimePickerDialog {

    private Calendar mCurrentDateTime;
    private Calendar mMaxDateTime;
    
    public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
            boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    /**
     * 当前选中时间，时、分、秒、毫秒置为0
     * @param currentDateTime
     */
    public void setCurrentDateTime(Calendar currentDateTime) {
        // The caller's Calendar is kept and changed in place, so a day at 14:35 becomes that day
        // at 00:00.
        mCurrentDateTime = currentDateTime;
        
        if (mCurrentDateTime != null) {
            mCurrentDateTime.set(Calendar.HOUR_OF_DAY, 0);
            mCurrentDateTime.set(Calendar.MINUTE, 0);
            mCurrentDateTime.set(Calendar.SECOND, 0);
            mCurrentDateTime.set(Calendar.MILLISECOND, 0);
        }
    }
    
    /**
     * 最大时间，秒、毫秒置为0
     * @param maxDateTime
     */
    public void setMaxDateTime(Calendar maxDateTime) {
        mMaxDateTime = maxDateTime;
        
        if (mMaxDateTime != null) {
            mMaxDateTime.set(Calendar.SECOND, 0);
            mMaxDateTime.set(Calendar.MILLISECOND, 0);
            
            // Checks at once, so the picker snaps back if the current day already lies past the
            // maximum.
            checkDateTime();
        }
    }
    
    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        
        if (mMaxDateTime != null) {
            // The picked hour and minute are merged into the stored day only while a maximum is
            // set.
            mCurrentDateTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCurrentDateTime.set(Calendar.MINUTE, minute);
            mCurrentDateTime.set(Calendar.SECOND, 0);
            mCurrentDateTime.set(Calendar.MILLISECOND, 0);
            
            checkDateTime();
        }
    }
    
    private void checkDateTime() {
        // Compares full instants, so a maximum on a later day never limits the time; with a
        // maximum of today 18:30, picking 19:00 today resets the picker to 18:30.
        if (mCurrentDateTime.getTimeInMillis() > mMaxDateTime.getTimeInMillis()) {
            updateTime(mMaxDateTime.get(Calendar.HOUR_OF_DAY), mMaxDateTime.get(Calendar.MINUTE));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
