/*
 * Turns stored logger events into a JSON array for export. Each event becomes an export record of
 * its filter type, date and a small message map; the records are logged and then serialised with
 * Gson.
 */
package com.renvodex.android.te2.infos.logger;

import android.util.Log;

import com.google.gson.Gson;
import com.renvodex.te2.core.entity.LoggerEventsEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoggerExportHelper {

  public static String generateLoggerJSONExport(List<LoggerEventsEntity> loggerEvents) {
    List<LoggerExportData> loggerExportDataList = new ArrayList<>();

    for (LoggerEventsEntity loggerEvent : loggerEvents) {
      Map<String, String> messageMap = getMessageMap(loggerEvent);
      Date dateOfEvent = loggerEvent.getDateOfLog();
      String exportType = loggerEvent.getExportFilter();
      // A null export filter is written as the literal "empty type" so that each record carries a
      // type.
      LoggerExportData loggerExportData = new LoggerExportData(exportType == null ? "empty type" : exportType, dateOfEvent, messageMap);
      loggerExportDataList.add(loggerExportData);
    }

    Log.i("Logger Export", loggerExportDataList.toString());

    return getJson(loggerExportDataList);
  }

  /**
   * Empty type or data strings are left out of the map, so an event with both empty exports an
   * empty message; both values must be non-null because they are dereferenced directly.
   */
  private static Map<String, String> getMessageMap(LoggerEventsEntity loggerEvent) {
    Map<String, String> messageMap = new HashMap<>();
    String type = loggerEvent.getType();
    if (!type.isEmpty()) {
      messageMap.put("event", type);
    }
    String data = loggerEvent.getData();
    if (!data.isEmpty()) {
      messageMap.put("data", data);
    }

    return messageMap;
  }

  private static String getJson(List<LoggerExportData> loggerExportData) {
    Gson gson = new Gson();
    return gson.toJson(loggerExportData);
  }
}
