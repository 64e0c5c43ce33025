/*
 * Integer ids 1 to 7 for the seven daily times, passed by PrayerNotification as each Prayer's
 * first constructor argument.
 */
package com.evnenor.takvimi.logics;

public class PrayerTypes {
    public final static int FAJR = 1;
    public final static int MORNING = 2;
    public final static int SUNRISE = 3;
    public final static int DHUHR = 4;
    public final static int ASR = 5;
    public final static int MAGHRIB = 6;
    public final static int ISHAA = 7;
}
