package com.renvodex.te2.core.model;

/**
 * One entry of an info category: its label, and what it opens by its type: an info page
 * ({@link #TYPE_INFO}, the infoLink), a web page ({@link #TYPE_WEB}, the url), a link into the app
 * ({@link #TYPE_APP}, the url), the about page or the park hours.
 */
public class InfoLinkData {
    public static final String TYPE_INFO = "info";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_APP = "app";
    public static final String TYPE_ABOUT = "about";
    public static final String TYPE_HOURS = "hours";

    private String label;
    private String type;
    private String url;
    private InfoLink infoLink;

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public InfoLink getInfoLink() {
        return infoLink;
    }

    /** The page as a link: the info page, or the url; null for the about page and the hours. */
    public Link getLink() {
        if (infoLink != null) {
            return infoLink;
        }
        return url == null ? null : new AppLink(url);
    }
}
