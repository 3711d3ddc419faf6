package com.weltetia.jdma.quick;

/**
 * Outcome of {@link InstantReporter#reportInstantly}. The reporter hands over the event data
 * ({@link #onData}) before sending, so a failure passes that data on for keeping; a failure before
 * any data existed is a cancel.
 */
public abstract class InstantCallback {
    private String data;

    public abstract void onSuccess();

    public abstract void onFailure(String data);

    public abstract void onCancel();

    public void onData(String data) {
        this.data = data;
    }

    public void onFailure() {
        if (data == null || data.length() == 0) {
            onCancel();
        } else {
            onFailure(data);
        }
    }
}
