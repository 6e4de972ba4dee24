package com.brinotia.innotechpush.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push SDK's own database: client logs and socket acks that still have to be sent.
 */
class PushDb extends SQLiteOpenHelper {
    /**
     * One helper per process on the application context; get returns null until some init has run.
     */
    private static PushDb instance;

    private PushDb(Context context) {
        super(context, "brinotia_push.db", null, 1);
    }

    static synchronized void init(Context context) {
        if (instance == null) instance = new PushDb(context.getApplicationContext());
    }

    static synchronized PushDb get() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement ids keep insert order, which SocketAck uses to read rows back oldest
        // first.
        db.execSQL("CREATE TABLE client_log (id INTEGER PRIMARY KEY AUTOINCREMENT, code INTEGER, msg TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE socket_ack (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, cmd INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
