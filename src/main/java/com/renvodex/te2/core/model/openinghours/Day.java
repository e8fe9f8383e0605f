/*
 * Holds one day's opening status and its open and close times as "HH:mm" strings, built directly
 * or through Builder. The hour parts are compared to tell whether closing falls after midnight.
 * That result moves the close Date to the next day and lets getLatestHour stretch an hour value up
 * to the close hour.
 */
package com.renvodex.te2.core.model.openinghours;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Day {
    private String status = null;
    private String open = null;
    private String close = null;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    /**
     * Builds today's date at the open hour and minute with seconds set to zero. A string without a
     * colon throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    public Date getOpenTime() {
        if (open == null) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar calendarOpenDate = new GregorianCalendar();
        calendarOpenDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), Integer.valueOf(open.split(":")[0]),
                Integer.valueOf(open.split(":")[1]), 0);
        return calendarOpenDate.getTime();
    }

    public Date getCloseTime() {
        if (close == null) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar calendarCloseDate = new GregorianCalendar();
        calendarCloseDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH), Integer.valueOf(close.split(":")[0]),
                Integer.valueOf(close.split(":")[1]), 0);
        // For open "22:00" and close "02:00", the close Date moves to 02:00 tomorrow, so it lands
        // after the open Date.
        if (isCloseTimeAfterMidnight()) {
            calendarCloseDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendarCloseDate.getTime();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Only the hour part is used, so "09:45" gives 9; null or empty gives -1.
     */
    private int getOpenValue() {
        if (!TextUtils.isEmpty(open)) {
            return Integer.valueOf(open.split(":")[0]);
        } else {
            return -1;
        }
    }

    public int getCloseValue() {
        if (!TextUtils.isEmpty(close)) {
            return Integer.valueOf(close.split(":")[0]);
        } else {
            return -1;
        }
    }

    public boolean isCloseTimeAfterMidnight() {
        // Compares hours only: open 22 and close 2 gives true, open 9 and close 17 gives false,
        // and 9:00 to 9:30 gives false. An empty close gives -1, so any open hour counts as after
        // midnight.
        return getOpenValue() > getCloseValue() && getOpenValue() != getCloseValue();
    }

    /**
     * Returns the close hour when closing is after midnight and the given hour
     * is before it, otherwise the given hour.
     */
    public int getLatestHour(int hourValue) {
        // With open 22 and close 2, hour 1 becomes 2 and hour 23 stays 23.
        return isCloseTimeAfterMidnight() && hourValue < getCloseValue() ? getCloseValue() : hourValue;
    }

    /**
     * Checks for null only, so empty strings still count as present.
     */
    public boolean hasOpenAndClose() {
        return (open != null && close != null);
    }

    public static class Builder {
        private String status;
        private String open;
        private String close;

        public Builder setStatus(String status) {
            this.status = status;
            return this;
        }

        public Builder setOpen(String open) {
            this.open = open;
            return this;
        }

        public Builder setClose(String close) {
            this.close = close;
            return this;
        }

        public Day build() {
            Day day = new Day();
            day.setStatus(status);
            day.setOpen(open);
            day.setClose(close);
            return day;
        }
    }
}
