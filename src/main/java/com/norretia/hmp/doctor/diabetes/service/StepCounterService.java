/*
 * Runs a started Android service that sends accelerometer readings to a StepDetector at the
 * fastest sensor rate for as long as the service exists. A static RUNNING flag tells other code
 * whether the service is alive. The listener is registered in onCreate and removed in onDestroy.
 */
package com.norretia.hmp.doctor.diabetes.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.norretia.hmp.doctor.diabetes.inter.StepDetector;

/**
 * 计步service
 */
public class StepCounterService extends Service {

    /**
     * True from onCreate until onDestroy; it lives only in memory and resets when the process
     * ends.
     */
    public static boolean RUNNING = false;

    private StepDetector detector;
    // 传感器管理者
    private SensorManager mSensorManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RUNNING = true;
        detector = new StepDetector(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(detector, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RUNNING = false;
        if (detector != null)
            mSensorManager.unregisterListener(detector);
    }
}
