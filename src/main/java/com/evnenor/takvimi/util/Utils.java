package com.evnenor.takvimi.util;

import android.location.Location;
import android.location.LocationManager;

import com.evnenor.takvimi.logics.City;
import com.evnenor.takvimi.logics.MeccaLocation;

public class Utils {
    /**
     * The bearing from the city to Mecca in degrees east of true north, e.g. about 137 for
     * Prishtinë.
     */
    public static Dms getNorthQibla(City city) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(city.getLatitude());
        location.setLongitude(city.getLongitude());
        return new Dms(location.bearingTo(new MeccaLocation()));
    }
}
