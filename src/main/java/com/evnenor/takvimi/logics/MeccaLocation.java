/*
 * A fixed Location with hard-coded latitude, longitude and altitude, tagged with the GPS provider
 * and stamped with the time it was created.
 */
package com.evnenor.takvimi.logics;

import android.location.Location;
import android.location.LocationManager;

public class MeccaLocation extends Location {
    private static final double LATITUDE = 21.4225;
    private static final double LONGITUDE = 39.826111;
    private static final double ALTITUDE = 277;

    public MeccaLocation() {
        super(LocationManager.GPS_PROVIDER);
        setAltitude(ALTITUDE);
        setLatitude(LATITUDE);
        setLongitude(LONGITUDE);
        setTime(System.currentTimeMillis());
    }
}
