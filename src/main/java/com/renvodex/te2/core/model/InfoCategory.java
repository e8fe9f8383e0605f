/*
 * Pairs a category name with its entries. With no setters or constructor arguments, both fields
 * stay null unless assigned directly.
 */
package com.renvodex.te2.core.model;

import java.util.List;

/**
 * A named group of info entries.
 */
public class InfoCategory {
    private String name;
    private List<InfoLinkData> infoLinkData;

    public String getName() {
        return name;
    }

    public List<InfoLinkData> getInfoLinkData() {
        return infoLinkData;
    }
}
