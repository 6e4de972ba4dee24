package com.norvarel.cydarex.lib.datasource;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSourceProvider {
    /**
     * Each call makes a new wrapper, and getPreferences() looks up the private "cydarex_data" file
     * through the given context each time.
     */
    public static DataSource get(final Context context) {
        return new DataSource() {
            @Override
            public SharedPreferences getPreferences() {
                return context.getSharedPreferences("cydarex_data", Context.MODE_PRIVATE);
            }
        };
    }
}
