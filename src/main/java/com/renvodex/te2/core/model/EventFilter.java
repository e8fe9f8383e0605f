package com.renvodex.te2.core.model;

/**
 * One filter of the events list: its label, its icon, and whether the user picked it.
 */
public class EventFilter {
    private String filterDescription;
    private int filterDrawable;
    private boolean selected;

    public EventFilter(String filterDescription, int filterDrawable) {
        this.filterDescription = filterDescription;
        this.filterDrawable = filterDrawable;
    }

    public String getFilterDescription() {
        return filterDescription;
    }

    public int getFilterDrawable() {
        return filterDrawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
