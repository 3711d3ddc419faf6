package com.weltetia.jdma.http;

/** Also told when the request is over, after its success or failure. */
public abstract class CompletionHttpCallback extends HttpCallback {

    public abstract void onFinished();
}
