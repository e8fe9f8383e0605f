package com.renvodex.te2.core.entity;

import java.util.Date;

/**
 * One event of the app's diagnostic log (a push received, a state change): its type, data, time,
 * the export filter it is listed under, and a display filter.
 */
public class LoggerEventsEntity {
    private int uid;
    private String type;
    private String data;
    private Date dateOfLog;
    private String exportFilter;
    private String filter;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getDateOfLog() {
        return dateOfLog;
    }

    public void setDateOfLog(Date dateOfLog) {
        this.dateOfLog = dateOfLog;
    }

    public String getExportFilter() {
        return exportFilter;
    }

    public void setExportFilter(String exportFilter) {
        this.exportFilter = exportFilter;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
