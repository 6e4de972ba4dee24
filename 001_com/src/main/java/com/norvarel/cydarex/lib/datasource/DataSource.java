package com.norvarel.cydarex.lib.datasource;

import android.content.SharedPreferences;

/** Key-value storage shared by the app's modules. */
public interface DataSource {
    SharedPreferences getPreferences();
}
