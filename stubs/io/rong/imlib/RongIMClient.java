// Stand-in for RongCloud IM (io.rong imkit/imlib, not served): no server connection here.
// The client's callbacks and states: connect results, connection status, received messages.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public enum ErrorCode {
        RC_NET_UNAVAILABLE
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come. */
        boolean onReceived(Message message, int left);
    }
}
