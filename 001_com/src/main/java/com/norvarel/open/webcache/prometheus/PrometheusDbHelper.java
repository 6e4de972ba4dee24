package com.norvarel.open.webcache.prometheus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the Prometheus backup database; PrometheusDatabaseManager creates its tables as needed.
 */
public class PrometheusDbHelper extends SQLiteOpenHelper {

    public PrometheusDbHelper(Context context, String name) {
        // Null factory means default cursors. Version 1 means onUpgrade runs only after this
        // number is raised.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
