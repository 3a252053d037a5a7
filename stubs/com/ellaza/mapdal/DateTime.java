// Plain stand-in for the ellaza engine's date and time value (as the GPS fix carries it).
package com.ellaza.mapdal;

public class DateTime {

    public short year;
    public short month;
    public short day;
    public short hours;
    public short minutes;
    public short seconds;

    public DateTime(short year, short month, short day, short hours, short minutes, short seconds) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }
}
