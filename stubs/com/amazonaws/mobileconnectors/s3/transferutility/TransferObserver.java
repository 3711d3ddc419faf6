// Stand-in for the AWS Mobile SDK S3 TransferUtility (com.amazonaws.mobileconnectors.s3, not served).
// Watches one transfer; a listener set later still hears the state reached so far.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {

    private final int id;
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;
    private long bytesCurrent;
    private long bytesTotal;
    private Exception error;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public TransferState getState() {
        return state;
    }

    public void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (bytesCurrent > 0) {
            listener.onProgressChanged(id, bytesCurrent, bytesTotal);
        }
        if (error != null) {
            listener.onError(id, error);
        }
        if (state != TransferState.WAITING) {
            listener.onStateChanged(id, state);
        }
    }

    void progress(long current, long total) {
        bytesCurrent = current;
        bytesTotal = total;
        if (listener != null) {
            listener.onProgressChanged(id, current, total);
        }
    }

    void state(TransferState newState, Exception ex) {
        state = newState;
        error = ex;
        if (listener != null) {
            if (ex != null) {
                listener.onError(id, ex);
            }
            listener.onStateChanged(id, newState);
        }
    }
}
