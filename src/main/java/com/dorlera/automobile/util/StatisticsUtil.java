package com.dorlera.automobile.util;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.weltetia.jdma.JDMaInterface;

import java.util.Map;

/**
 * Usage statistics through the reporting SDK (jdma): click events and page views. Until the SDK is
 * started (MyApplicationLike.onCreate) nothing is recorded.
 */
public class StatisticsUtil {
    public static final StatisticsUtil instance = new StatisticsUtil();

    /** A click event. */
    public static void onEvent(String eventId) {
        JDMaInterface.onEvent(CommonBusinessStaticValue.getContext(), eventId, null, null);
    }

    /** A page view: page id and page name. */
    public static void onEvent(String pageId, String pageName) {
        JDMaInterface.onPage(CommonBusinessStaticValue.getContext(), pageId, pageName);
    }

    public static void onPageEvent(String pageId, String pageName) {
        onEvent(pageId, pageName);
    }

    public static void trackPage(String pageId, String pageName) {
        onEvent(pageId, pageName);
    }

    public void track(String pageId, String pageName) {
        onEvent(pageId, pageName);
    }

    public static void track(String eventId) {
        onEvent(eventId);
    }

    /** A click event with its own parameters. */
    public static void track(String eventId, Map<String, String> params) {
        JDMaInterface.onEvent(CommonBusinessStaticValue.getContext(), eventId, null, params);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void record(String eventId) {
        onEvent(eventId);
    }
}
