/*
 * Immutable description of one request for HttpClient.send, filled in through Builder and read
 * through public final fields.
 */
package com.weltetia.jdma.http.model;

import java.util.HashMap;

public final class HttpRequest {
    public final String url;
    public final String method;
    /**
     * This is the builder's map itself, not a copy, so changes made to it after build show in the
     * request.
     */
    public final HashMap<String, String> headers;
    public final String body;

    private HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public static class Builder {
        /**
         * If left null, HttpClient reports a "no url" failure without connecting.
         */
        private String url;
        /**
         * GET unless set; setMethod(null) leaves it null, which HttpClient then sends as GET.
         */
        private String method = "GET";
        private HashMap<String, String> headers;
        private String body;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
