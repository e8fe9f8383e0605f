/*
 * Holds a parked car's coordinates and the time they were saved, and turns that time into a
 * display string. The time is shown relative to the current day, and a UTC time is first moved
 * into the device's zone.
 */
package biz.te2.carfinder.models;

import android.content.res.Resources;

import biz.te2.carfinder.R;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.ISODateTimeFormat;

public class ParkingLocation {
    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;

    /**
     * Can be replaced by getPrettyCreationTime when it is converted out of UTC.
     */
    @SerializedName("created_at")
    private DateTime creationTime;

    public ParkingLocation(DateTime creationTime, double latitude, double longitude) {
        this.creationTime = creationTime;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * creationTime must be non-null. The result is either the "saved" string resource or a full
     * date and time.
     */
    public String getPrettyCreationTime(Resources res) {
        final DateTime now = DateTime.now();
        final Calendar cal = Calendar.getInstance();
        // A UTC time is shifted to the device time zone and stored back, so later calls skip this
        // step and the day comparison uses local dates.
        if (creationTime.getZone() != null && creationTime.getZone() == DateTimeZone.UTC) {
            creationTime = creationTime.withZone(DateTimeZone.forTimeZone(cal.getTimeZone()));
        }

        // Compares the yyyy-MM-dd forms of both times, so "today" means the same calendar date,
        // not the last 24 hours.
        if (creationTime.toString(ISODateTimeFormat.date()).equals(now.toString(ISODateTimeFormat.date()))) {
            // Same day: only the 12-hour time fills the resource's format slot; 14:05 becomes
            // "02:05 PM".
            return String.format(res.getString(R.string.saved), creationTime.toString(DateTimeFormat.forPattern("hh:mm a")));
        } else {
            // Other days get day, month name, year and time, with no resource text.
            return creationTime.toString(DateTimeFormat.forPattern("dd MMM yyyy hh:mm a"));
        }
    }
}
