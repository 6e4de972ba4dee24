/*
 * Fans each incoming Rong IM message out to any number of registered listeners through one
 * process-wide instance. The constructor registers a single internal listener with RongIMClient.
 * That listener copies the current list and calls each entry in turn, while
 * addOnReceiveMessageListener may append to the list from any thread.
 */
package com.valrotor.lib.im.wrap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * im类
 */
public class IMClient {

    private RongIMClient.OnReceiveMessageWrapperListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            boolean ret = false;
            // The list is a synchronized list; a copy is taken under its lock, so adding a
            // listener while a message is being handled does not interrupt the loop.
            List<RongIMClient.OnReceiveMessageWrapperListener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<RongIMClient.OnReceiveMessageWrapperListener>(listeners);
            }
            for (RongIMClient.OnReceiveMessageWrapperListener onReceiveMessageListener : snapshot) {
                if (onReceiveMessageListener != null){
                    boolean out = onReceiveMessageListener.onReceived(message,left,hasPackage,offline);
                    // Every listener is still called after one returns true, and the result is
                    // true if any of them returned true.
                    if(!ret) ret = out;
                }
            }
            return ret;
        }
    };

    private List<RongIMClient.OnReceiveMessageWrapperListener> listeners;
    private IMClient() {
        listeners = Collections.synchronizedList(new ArrayList<RongIMClient.OnReceiveMessageWrapperListener>());
        init();
    }

    private static class Holder{
        /**
         * Created when getInstance first touches Holder. Class initialization runs once, so the
         * constructor and its Rong registration run once.
         */
        static IMClient instance = new IMClient();
    }
    public static IMClient getInstance(){
        return Holder.instance;
    }

    public void init(){
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
    }

    public boolean addOnReceiveMessageListener(RongIMClient.OnReceiveMessageWrapperListener onReceiveMessageListener){
        // A null listener is refused. The same listener can be added twice and is then called
        // twice for each message.
        return onReceiveMessageListener == null ? false : listeners.add(onReceiveMessageListener);
    }

}
