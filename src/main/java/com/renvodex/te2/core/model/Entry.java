package com.renvodex.te2.core.model;

import java.util.Date;

/**
 * One time slot of an event's schedule.
 */
public class Entry {
    private Date start;
    private Date end;
    private boolean fullDay;

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public boolean isFullDay() {
        return fullDay;
    }
}
