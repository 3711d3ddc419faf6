/*
 * Holds report settings with built-in defaults: the full, quick and statistic interval pairs,
 * batch size bounds, batch timeout, retry interval, log level, report mode, storage days, host,
 * SDK version and app and client ids. Most numeric setters ignore out-of-range input instead of
 * failing, so a bad value leaves the previous one in place. ReportDaemon reads the report mode
 * from the instance held by ConfigCenter before every upload.
 */
package com.weltetia.jdma.config;

import android.text.TextUtils;

/**
 * 上报配置，保存上报间隔、上报模式、服务器域名等信息。
 */
public class ReportConfig {
    /**
     * The full pair has no setter, so its getters always return 60 and 10.
     */
    private int fullMaxInterval = 60;
    private int fullMinInterval = 10;

    //最大间隔
    private int quickMaxInterval = 60;
    //最小间隔
    private int quickMinInterval = 10;

    //最大间隔
    private int statisticMaxInterval = 60;
    //最小间隔
    private int statisticMinInterval = 10;

    //批量条数上限
    private int maxBatchSize = 60;
    //批量条数下限
    private int minBatchSize  = 10;
    private int batchTimeout  = 30;
    //重试间隔
    private int retryInterval  = 20;

    /**日志等级*/
    private int logLevel = 2;

    /**日志上报模式，只有为1时才上报*/
    private int reportMode  = 1;

    /**日志的本地保存天数*/
    private int maxStorageDays = 30;

    /**服务器的域名信息: the device's setting (system property jdma.host) when the strategy names none*/
    private String host;

    /**sdk版本信息*/
    private String sdkVersion = "0.0";

    private int reportEnabled  = 0;

    private String appId;
    private String clientId;

    //QUICKINTERVAL
    public int getQuickMaxInterval() {
        return quickMaxInterval;
    }

    /**
     * Maximum setters require a value above zero, while minimum setters accept zero:
     * setQuickMaxInterval(0) is ignored, but setQuickMinInterval(0) is stored.
     */
    public void setQuickMaxInterval(int quickMaxInterval) {
        if(quickMaxInterval > 0)
        {
            this.quickMaxInterval = quickMaxInterval;
        }
    }


    /**
     * Null or empty versions are ignored, keeping "0.0" or the last non-empty value.
     */
    public void setSdkVersion(String sdkVersion) {
        if(!TextUtils.isEmpty(sdkVersion))
        {
            this.sdkVersion = sdkVersion;
        }
    }

    public int getStatisticMaxInterval() {
        return statisticMaxInterval;
    }

    public void setStatisticMaxInterval(int statisticMaxInterval) {
        if(statisticMaxInterval > 0)
        {
            this.statisticMaxInterval = statisticMaxInterval;
        }
    }

    /**
     * Because empty input is ignored, host can go from null to a non-empty value but never back to
     * null; once it is set, getHost stops consulting the system property.
     */
    public void setHost(String host) {
        if(!TextUtils.isEmpty(host))
        {
            this.host = host;
        }

    }

    public int getQuickMinInterval() {
        return quickMinInterval;
    }

    public void setQuickMinInterval(int quickMinInterval) {
        if(quickMinInterval >= 0){
            this.quickMinInterval = quickMinInterval;
        }
    }

    /**
     * Stored unchecked, so a null id is kept as given.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getStatisticMinInterval() {
        return statisticMinInterval;
    }

    public void setStatisticMinInterval(int statisticMinInterval) {
        if(statisticMinInterval >= 0) {
            this.statisticMinInterval = statisticMinInterval;
        }
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getMinBatchSize() {
        return minBatchSize;
    }

    public void setMinBatchSize(int minBatchSize) {
        if(minBatchSize >= 0)
        {
            this.minBatchSize = minBatchSize;
        }
    }

    public int getMaxBatchSize() {
        return maxBatchSize;
    }

    public void setMaxBatchSize(int maxBatchSize) {
        if(maxBatchSize > 0) {
            this.maxBatchSize = maxBatchSize;
        }
    }

    public int getBatchTimeout() {
        return batchTimeout;
    }

    public void setBatchTimeout(int batchTimeout) {
        if(batchTimeout > 0)
        {
            this.batchTimeout = batchTimeout;
        }
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        if(retryInterval >= 0)
        {
            this.retryInterval = retryInterval;
        }
    }

    public int getReportMode() {
        return reportMode;
    }

    /**
     * Stored unchecked; any value other than 1 makes ReportDaemon.reportFromDb return -2 before
     * loading records.
     */
    public void setReportMode(int reportMode) {
        this.reportMode = reportMode;
    }

    public int getReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(int reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Zero is accepted, so a storage period of 0 days can be set; negative values are dropped.
     */
    public void setMaxStorageDays(int maxStorageDays) {
        if(maxStorageDays >= 0)
        {
            this.maxStorageDays = maxStorageDays;
        }

    }

    public int getMaxStorageDays() {
        return maxStorageDays;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * The property is read on every call, so a runtime change to it is picked up until setHost
     * stores a host; with neither present the result is "stats.example".
     */
    public String getHost() {
        return host != null ? host : System.getProperty("jdma.host", "stats.example");
    }

    public int getFullMaxInterval() {
        return fullMaxInterval;
    }

    public int getFullMinInterval() {
        return fullMinInterval;
    }

    public String getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

}
