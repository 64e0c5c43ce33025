/*
 * Holds one city's id, name and coordinates. The latitude and longitude feed the Qibla bearing in
 * Utils.getNorthQibla. countryId can be set but has no getter here.
 */
package com.evnenor.takvimi.logics;

public class City {
    private int id;
    private int countryId;
    private String name;
    /**
     * Decimal degrees, passed as they are to Location.setLatitude.
     */
    private double latitude;
    private double longitude;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
