/*
 * Callbacks a report worker uses to tell its owner about ticks, uploads and errors.
 */
package com.weltetia.jdma.quick;

public interface ReportCallback {

    void onTick();

    void onUploaded(int uploadedCount);

    void onError(int code);
}
