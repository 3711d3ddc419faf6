/*
 * One analytics event record with city, event, action and page codes plus device and app details.
 * convertListToString writes a list of records as a JSON array string.
 */
package com.dorlera.automobile.entity;

import com.google.gson.Gson;

import java.util.List;

public class OperationLog extends BaseBean {

    public int cityId;
    public int eventId;
    public int actionId;
    public int pageId;
    public int id;
    public String device;
    public int uid;
    public String eventParams;
    public String system;
    public String appVersion;
    public String deviceId;
    public long date;

    public OperationLog() {

    }

    public static String convertListToString(List<OperationLog> list) {
        Gson gson = new Gson();
        // A new Gson is built per call; a null list yields the text null and an empty list yields
        // [].
        return gson.toJson(list);
    }

}
