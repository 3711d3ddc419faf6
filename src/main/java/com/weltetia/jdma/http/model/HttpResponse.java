/*
 * Holds the decoded reply body that HttpClient passes to onSuccess.
 */
package com.weltetia.jdma.http.model;

public final class HttpResponse {
    private final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
