/*
 * Carries one GPS fix as public fields: validity, position, altitude, orientation, speed, hdop and
 * an optional date and time. The public constructor gives an invalid fix with every number 0 and
 * no dateTime. The private constructors fill the fields through the matching set overload, and the
 * longer form also builds a DateTime from six short values.
 */
package com.ellaza.mapdal;

public final class MapbarGpsInfo
{
    /**
     * false unless the filling code sets it; with the public constructor it stays false and every
     * other field keeps its default.
     */
    public boolean valid;

    public int longitude;

    public int latitude;

    public int altitude;

    public int ori;

    public int speed;

    public int hdop;

    /**
     * Stays null unless the longer set overload is used, so code that reads it must handle null.
     */
    public DateTime dateTime;

    public MapbarGpsInfo()
    {
        valid = false;
        longitude = 0;
        latitude = 0;
        altitude = 0;
        hdop = 0;
        ori = 0;
        speed = 0;
        dateTime = null;
    }

    /**
     * Uses the shorter set overload, so dateTime stays null.
     */
    private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed)
    {
        set(valid, longitude, latitude, altitude, hdop, ori, speed);
    }

    private MapbarGpsInfo(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed, short year, short month, short day, short hour, short minute, short second)
    {
        set(valid, longitude, latitude, altitude, hdop, ori, speed, year, month, day, hour, minute, second);
    }

    private void set(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed)
    {
        this.valid = valid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hdop = hdop;
        this.ori = ori;
        this.speed = speed;
    }

    /**
     * Like the shorter overload, but also replaces dateTime with a new object built from the six
     * short values.
     */
    private void set(boolean valid, int longitude, int latitude, int altitude, int hdop, int ori, int speed, short year, short month, short day, short hour, short minute, short second)
    {
        this.valid = valid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.altitude = altitude;
        this.hdop = hdop;
        this.ori = ori;
        this.speed = speed;
        dateTime = new DateTime(year, month, day, hour, minute, second);
    }

    /**
     * Lists every numeric field and valid; dateTime is not included.
     */
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("MapbarGpsInfo [valid=")
                .append(valid)
                .append(", longitude=")
                .append(longitude)
                .append(", latitude=")
                .append(latitude)
                .append(", altitude=")
                .append(altitude)
                .append(", hdop=")
                .append(hdop)
                .append(", ori=")
                .append(ori)
                .append(", speed=")
                .append(speed)
                .append("]");
        return builder.toString();
    }
}
