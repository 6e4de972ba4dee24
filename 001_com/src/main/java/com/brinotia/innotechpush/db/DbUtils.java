package com.brinotia.innotechpush.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * Writes the push SDK's client log entries and the socket acks that failed to send.
 */
public class DbUtils {
    public static void addClientLog(Context context, int code, String msg) {
        // Called on every write so these work before anything else opened the database; the helper
        // is built only once.
        PushDb.init(context);
        ContentValues v = new ContentValues();
        v.put("code", code);
        v.put("msg", msg);
        v.put("time", System.currentTimeMillis());
        // time is milliseconds since the epoch.
        PushDb.get().getWritableDatabase().insert("client_log", null, v);
    }

    public static void addSocketAck(Context context, String json, int cmd) {
        PushDb.init(context);
        ContentValues v = new ContentValues();
        v.put("json", json);
        v.put("cmd", cmd);
        PushDb.get().getWritableDatabase().insert("socket_ack", null, v);
    }
}
