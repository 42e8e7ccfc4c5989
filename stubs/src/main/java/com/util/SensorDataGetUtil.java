/*
 * Stand-in for the credit app's sensor collector (com.util, not shipped; it uploads to the vendor's risk
 * service): reads the device's orientation sensor while registered and reports the angles and their largest
 * changes to the listener; uploadSensorData only logs what would be sent.
 */
package com.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

public class SensorDataGetUtil implements SensorEventListener {
    public interface GetAngleCallback {
        void getAngle(double degreeX, double degreeY, double degreeZ, double changeMaxDegreeX, double changeMaxDegreeY, double changeMaxDegreeZ);
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    private GetAngleCallback listener;
    private double[] first;
    private final double[] maxChange = new double[3];

    /** @param delay a SensorManager.SENSOR_DELAY_* rate */
    private int delay;

    public void init(Context context, int delay) {
        this.delay = delay;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void setListener(GetAngleCallback listener) {
        this.listener = listener;
    }

    public void register() {
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, delay);
        }
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double[] now = {event.values[0], event.values[1], event.values[2]};
        if (first == null) {
            first = now;
        }
        for (int i = 0; i < 3; i++) {
            maxChange[i] = Math.max(maxChange[i], Math.abs(now[i] - first[i]));
        }
        if (listener != null) {
            listener.getAngle(now[0], now[1], now[2], maxChange[0], maxChange[1], maxChange[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static void uploadSensorData(Context context, String scene, String type, double x, double y, double z,
                                        double changeX, double changeY, double changeZ, String extra) {
        Log.i("SensorDataGetUtil", scene + "/" + type + " " + x + "," + y + "," + z + " max change " + changeX + "," + changeY + "," + changeZ);
    }
}
