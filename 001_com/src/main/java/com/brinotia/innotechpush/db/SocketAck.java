package com.brinotia.innotechpush.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * A socket ack that failed to send, kept until it is resent after the next login.
 */
public class SocketAck {
    private long id;
    private String json;
    private int cmd;

    /** Rows of the socket_ack table matching the given where clause and its arguments. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> find(Class<T> type, String whereClause, String... whereArgs) {
        List<T> list = new ArrayList<>();
        PushDb db = PushDb.get();
        if (db == null) return list;
        Cursor c = db.getReadableDatabase().query("socket_ack", new String[] {"id", "json", "cmd"}, whereClause, whereArgs, null, null, "id");
        try {
            while (c.moveToNext()) {
                SocketAck ack = new SocketAck();
                ack.id = c.getLong(0);
                ack.json = c.getString(1);
                ack.cmd = c.getInt(2);
                list.add((T) ack);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public String getJson() {
        return json;
    }

    public int getCmd() {
        return cmd;
    }

    public boolean delete() {
        PushDb db = PushDb.get();
        // False when the database is not open or the row is already gone.
        return db != null && db.getWritableDatabase().delete("socket_ack", "id = ?", new String[] {String.valueOf(id)}) > 0;
    }
}
