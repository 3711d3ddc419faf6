package com.weltetia.jdma.http;

import com.weltetia.jdma.b.error.JdmaException;
import com.weltetia.jdma.b.model.Record;
import com.weltetia.jdma.http.model.HttpResponse;

/**
 * Result of {@link HttpClient#send}. A request given as a {@code Config} answers with a
 * {@code Record} whose tag is the reply body; one given as an {@code HttpRequest} with an
 * {@code HttpResponse}.
 */
public abstract class HttpCallback {

    public abstract void onFailure(JdmaException e);

    public void onSuccess(Record result) {
    }

    public void onSuccess(HttpResponse response) {
    }
}
