package com.evnenor.takvimi.util;

/**
 * Creates a representation of the geographic coordinate DMS Latitude (lat) or Longitude (long)
 */
public class Dms
{
    /**
     * For negative input, degree carries the sign while minute and second stay positive: -1.5
     * gives -2°30'0''.
     */
    private int degree;
    private int minute;
    private double second;

    /**
     * Convert a decimal degree to DMS
     * @param decimalDegree the coordinate in decimal degrees
     */
    public Dms(double decimalDegree)
    {
        // calculate the degree as a whole number
        this.degree = (int)Math.floor(decimalDegree);

        // calculate the minute as a whole number
        double minute = (decimalDegree - this.degree) * 60;
        this.minute = (int)Math.floor(minute);

        // calculate the second as a double
        this.second = (minute - this.minute) * 60;
    }

    public Dms(int degree, int minute, double second)
    {
        this.degree = degree;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Convert to decimal degree
     * @param direction EAST, WEST, NORTH or SOUTH
     * @return the decimal degree, negative for WEST and SOUTH
     */
    public double getDecimalValue(Direction direction)
    {
        // Example: 42°39'36'' gives 42 + 0.65 + 0.01 = 42.66. A value built from a negative
        // decimal already comes back negative with EAST or NORTH.
        double decimalDegree = degree + (minute / 60.0 + second / 3600.0);
        return direction == Direction.WEST || direction == Direction.SOUTH ? -decimalDegree : decimalDegree;
    }

    public int getDegree() {
        return degree;
    }

    public int getMinute() {
        return minute;
    }

    public double getSecond() {
        return second;
    }

    @Override
    public String toString()
    {
        return this.degree + "°" + this.minute + "'"+ this.second + "''";
    }
}
