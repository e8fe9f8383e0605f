package com.renvodex.te2.core.model;

/**
 * One entry of an info category.
 */
public class InfoLinkData {
    private String label;

    public String getLabel() {
        return label;
    }
}
