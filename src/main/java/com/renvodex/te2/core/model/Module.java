package com.renvodex.te2.core.model;

/**
 * An entry of an info list: a "separator" header or an "info" item with the URL of its content.
 */
public class Module {
    private String label;
    private String type;
    private String url;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
