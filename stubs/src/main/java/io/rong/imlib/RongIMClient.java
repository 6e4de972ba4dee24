package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in for the RongCloud IM client. There is no IM server here; it only keeps the app's
 * receive listener.
 */
public class RongIMClient {

    private static OnReceiveMessageWrapperListener receiveListener;

    public abstract static class OnReceiveMessageWrapperListener {
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        // The listener is only stored here; the real client calls it for every received message.
        receiveListener = listener;
    }
}
