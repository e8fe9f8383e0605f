package com.renvodex.te2.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An event (show, activity) at the venue: the POIs it takes place at and its schedule.
 */
public class Event {
    private List<String> associatedPois = new ArrayList<>();
    private Schedule schedule = new Schedule();

    public List<String> getAssociatedPois() {
        return associatedPois;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    /**
     * The time slots of an event.
     */
    public static class Schedule {
        private List<Entry> entries = new ArrayList<>();

        public List<Entry> getEntries() {
            return entries;
        }
    }
}
