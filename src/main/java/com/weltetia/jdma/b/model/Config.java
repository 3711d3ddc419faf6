/*
 * Holds settings for app key, version, channel, timeout, retry count and extra headers, assembled
 * through the nested Builder. A Builder is filled by chained setters, and build() copies its
 * fields into a new Config; Builder(Config) starts from an existing Config so a changed copy can
 * be derived. No field is validated, so unset strings stay null and unset ints stay 0.
 */
package com.weltetia.jdma.b.model;

import java.util.HashMap;

public final class Config {

    private String appKey;
    private String appVersion;
    private String channel;
    private int timeoutMillis;
    private int retryCount;
    /**
     * The headers map is held by reference, so a Config, its Builder and any Builder made from it
     * share one instance, and changes made through getHeaders() show in all of them.
     */
    private HashMap<String, String> headers;

    public Config() {
    }

    public Config(Config.Builder builder) {
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.headers = builder.headers;
        this.channel = builder.channel;
        this.timeoutMillis = builder.timeoutMillis;
        this.retryCount = builder.retryCount;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public String getChannel() {
        return channel;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public static class Builder {

        private String appKey;
        private String appVersion;
        private String channel;
        private HashMap<String, String> headers;
        private int timeoutMillis;
        private int retryCount;

        public Builder() {
        }

        /**
         * Starts from every field of config, so build() returns a Config that differs only in what
         * setters change afterwards.
         */
        public Builder(Config config) {
            this.appKey = config.appKey;
            this.appVersion = config.appVersion;
            this.headers = config.headers;
            this.channel = config.channel;
            this.timeoutMillis = config.timeoutMillis;
            this.retryCount = config.retryCount;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setTimeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
