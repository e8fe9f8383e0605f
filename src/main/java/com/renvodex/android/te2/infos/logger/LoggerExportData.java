package com.renvodex.android.te2.infos.logger;

import java.util.Date;
import java.util.Map;

/**
 * One logged event as the JSON export writes it (Gson reads the fields).
 */
public class LoggerExportData {

    private final String type;
    private final Date date;
    private final Map<String, String> message;

    public LoggerExportData(String type, Date date, Map<String, String> message) {
        this.type = type;
        this.date = date;
        this.message = message;
    }

    @Override
    public String toString() {
        return type + " " + date + " " + message;
    }
}
