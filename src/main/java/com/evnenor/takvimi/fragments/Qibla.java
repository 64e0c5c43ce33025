/*
 * Qibla compass fragment for the city chosen in the preferences. refresh loads that city, builds a
 * geomagnetic model from its position to get the declination, and computes the Qibla angle from
 * north. Accelerometer and magnetometer readings are smoothed, combined into a rotation matrix and
 * turned into a true-north heading. Each reading writes the heading and its offset from the Qibla
 * into two static fields, shared with the Compass views, which are then redrawn. onCreateView must
 * set the preferences and views before initSensor, because initSensor calls refresh. Listeners are
 * registered in onResume and removed in onPause.
 */
package com.evnenor.takvimi.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnenor.takvimi.R;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.logics.City;
import com.evnenor.takvimi.logics.LowPassFilter;
import com.evnenor.takvimi.util.Direction;
import com.evnenor.takvimi.util.Utils;
import com.evnenor.takvimi.view.Compass;

import java.util.List;

public class Qibla extends Navigation implements SensorEventListener {

    private SensorManager sensorManager;
    private Vibrator vibrator;

    /**
     * compassView shows the heading and qiblaView shows the Qibla needle; both are redrawn after
     * each reading.
     */
    private Compass compassView, qiblaView;
    private TextView degreeField, cityField;

    private Sensor sensorGrav;
    private Sensor sensorMag;
    private Sensor sensorVec;

    private float qiblaAngle = 0f;
    private SharedPreferences preferences;
    private View rootView;

    /**
     * Smoothed sensor values. Each reading is filtered against the previous contents, so these
     * arrays hold the filter's state between events.
     */
    private final float[] grav = new float[3];
    private final float[] mag = new float[3];
    private float[] smoothed = new float[3];

    /**
     * Static so that the Compass views can read the latest values while drawing; a second instance
     * of this fragment would overwrite them.
     */
    public static float bearingQibla = 0f;
    public static float bearingCompass = 0f;
    private float[] vec = new float[3];
    private final float[] orientation = new float[3];
    private final float[] rotation = new float[9];
    private GeomagneticField gmf = null;

    public Qibla(int id, String title) {
        super(id, title);
    }

    public Qibla() {

    }

    private void initSensor() {
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The first sensor of each type is used. If a device has none, the field stays null and
        // onResume does not register that pair.
        List<Sensor> accels = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (accels.size() > 0) {
            sensorGrav = accels.get(0);
        }

        List<Sensor> mags = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
        if (mags.size() > 0) {
            sensorMag = mags.get(0);
        }

        refresh();
    }

    public void refresh() {
        Database db = new Database(getActivity().getBaseContext());
        // The city id is stored as a string and defaults to "1".
        City city = db.getCity(Integer.parseInt(preferences.getString("city", "1")));
        db.close();

        cityField.setText(" " + city.getName() + " ");
        // Altitude is taken as 0 and the time as now; this model supplies the declination added to
        // the magnetic heading.
        gmf = new GeomagneticField((float) city.getLatitude(), (float) city.getLongitude(), 0, System.currentTimeMillis());
        qiblaAngle = (float) Utils.getNorthQibla(city).getDecimalValue(Direction.NORTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());

        rootView = inflater.inflate(R.layout.fragment_qibla, container, false);

        compassView = rootView.findViewById(R.id.q_compass);
        qiblaView = rootView.findViewById(R.id.q_qibla);
        qiblaView.setBitmap(R.drawable.qibla);
        degreeField = rootView.findViewById(R.id.q_degree);
        cityField = rootView.findViewById(R.id.q_city);
        initSensor();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The city is reloaded on each resume so that a city changed in the settings takes effect.
        refresh();

        if (sensorVec != null) {
            sensorManager.registerListener(this, sensorVec, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // Both the accelerometer and the magnetometer are needed for a heading, so neither is
            // registered unless both exist.
            if (sensorGrav != null && sensorMag != null) {
                sensorManager.registerListener(this, sensorGrav, SensorManager.SENSOR_DELAY_FASTEST);
                sensorManager.registerListener(this, sensorMag, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters this listener from all of its sensors, which stops readings while the
        // fragment is hidden.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            smoothed = LowPassFilter.filter(0.1f, event.values, grav);
            // Copied element by element because grav is final and serves as filter state on the
            // next reading.
            grav[0] = smoothed[0];
            grav[1] = smoothed[1];
            grav[2] = smoothed[2];
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            smoothed = LowPassFilter.filter(0.1f, event.values, mag);
            mag[0] = smoothed[0];
            mag[1] = smoothed[1];
            mag[2] = smoothed[2];
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            vec = event.values;
        }

        // Only accelerometer and magnetometer readings lead to a new heading.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER
                || event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // If the device is in free fall, getRotationMatrix returns false and leaves rotation
            // unchanged, so the previous matrix is used.
            SensorManager.getRotationMatrix(rotation, null, grav, mag);
            SensorManager.getOrientation(rotation, orientation);

            // The azimuth is in radians from -π to π, so degree is from -180 to 180 here. Adding
            // the declination turns the magnetic heading into a true-north one.
            double degree = Math.toDegrees(orientation[0]);
            if(gmf != null)
                degree += gmf.getDeclination();

            // Brings negative headings into 0–360, e.g. -30 becomes 330.
            if (degree < 0)
                degree += 360;

            // The heading less the Qibla angle, not wrapped, e.g. 30 - 137 = -107; Compass turns the
            // needle by 360 minus this, so it points at the Qibla whatever the heading.
            bearingQibla = (float) (degree - qiblaAngle);
            bearingCompass = (float) degree;

            // Both views are redrawn so they read the new static bearings.
            compassView.invalidate();
            qiblaView.invalidate();

            updateDegreeText(bearingCompass);
        }
    }

    /**
     * Splits the circle into sixteen 22.5° sectors and names two sectors per label, so each label
     * covers 45° around its direction. For example, 100° / 22.5 = 4.44, which is sector 4, "E";
     * 350° is sector 15, "N".
     */
    private void updateDegreeText(float degrees){
        String direction = "";
        switch ((int)(degrees / 22.5f)){
            case 15:
            case 0: direction = "N"; break;
            case 1:
            case 2: direction = "NE"; break;
            case 3:
            case 4: direction = "E"; break;
            case 5:
            case 6: direction = "SE"; break;
            case 7:
            case 8: direction = "S"; break;
            case 9:
            case 10: direction = "SW"; break;
            case 11:
            case 12: direction = "W"; break;
            case 13:
            case 14: direction = "NW"; break;
        }
        degreeField.setText(((int) degrees) + "°" + " " + direction);
    }

}
