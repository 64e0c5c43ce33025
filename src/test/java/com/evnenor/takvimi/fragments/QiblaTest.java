/*
 * Feeds fake accelerometer and magnetometer readings to the Qibla section, with Prishtinë (city 1)
 * as the city. For nine headings it checks the heading label, the stored compass bearing and the
 * Qibla bearing.
 */
package com.evnenor.takvimi.fragments;

import static com.evnenor.takvimi.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.*;
import android.os.Looper;
import android.widget.*;
import com.evnenor.takvimi.R;
import com.evnenor.takvimi.activities.Main;
import com.evnenor.takvimi.helper.Database;
import com.evnenor.takvimi.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {
    @Test
    public void sensorsTurnDialAndNeedleToQibla() throws Exception {
        ShadowSensorManager sm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the section opens, so both exist when it registers its
        // listeners.
        sm.addSensor(acc);
        sm.addSensor(mag);
        Main main = openDrawerItem(3);
        assertEquals(" Prishtinë ", ((TextView) main.findViewById(R.id.q_city)).getText().toString());
        double qibla = Utils.getNorthQibla(new Database(main).getCity(1)).getDecimalValue(Direction.NORTH);
        assertEquals(137, qibla, 1);
        // The declination at Prishtinë's coordinates turns each true heading below into the
        // magnetic heading the sensors must report.
        float decl = new GeomagneticField(42.6629f, 21.1655f, 0, System.currentTimeMillis()).getDeclination();
        // Each heading sits on a half degree, so its whole-degree label is away from any rounding
        // edge. The first heading is the Qibla direction itself.
        double[] headings = {(int) qibla + 0.5, 10.5, 45.5, 100.5, 180.5, 225.5, 270.5, 315.5, 340.5};
        String[] labels = {(int) qibla + "° SE", "10° N", "45° NE", "100° E", "180° S", "225° SW", "270° W", "315° NW", "340° N"};
        for (int i = 0; i < headings.length; i++) {
            // Phone flat, top edge at magnetic heading m.
            double m = Math.toRadians(headings[i] - decl);
            // Repeating the same reading 200 times lets any smoothing of the readings settle on
            // it.
            for (int k = 0; k < 200; k++) {
                sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(acc, new float[]{0, 0, 9.81f}).build());
                sm.sendSensorEventToListeners(SensorEventBuilder.newBuilder(mag,
                        new float[]{(float) (-30 * Math.sin(m)), (float) (30 * Math.cos(m)), -40}).build());
            }
            assertEquals(labels[i], ((TextView) main.findViewById(R.id.q_degree)).getText().toString());
            assertEquals(headings[i], Qibla.bearingCompass, 0.01);
            // Combining the needle bearing with the compass bearing must give back the Qibla
            // bearing, wrapped into the range 0 to 360.
            assertEquals(qibla, ((360 - Qibla.bearingQibla - (360 - Qibla.bearingCompass)) % 360 + 360) % 360, 0.01);
        }
    }
}
