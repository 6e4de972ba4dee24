/*
 * Gives static access to the app's shared services: the HTTP client, the data source, the location
 * service and the current account. Each call goes to that service's provider class, and the
 * provider's result is returned unchanged.
 */
package com.norvarel.cydarex.lib;

import android.content.Context;

import com.norvarel.framework.core.model.Module;
import com.norvarel.framework.http.napi.HttpClient;
import com.norvarel.cydarex.lib.account.Account;
import com.norvarel.cydarex.lib.account.AccountProvider;
import com.norvarel.cydarex.lib.datasource.DataSource;
import com.norvarel.cydarex.lib.datasource.DataSourceProvider;
import com.norvarel.cydarex.lib.location.LocationProvider;
import com.norvarel.cydarex.lib.location.LocationService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServices {
    private final static Map<String, Module> modules = new ConcurrentHashMap<String, Module>();

    public static HttpClient getNapi() {
        return HttpClientProvider.getHttpClient();
    }

    /**
     * Only the data source needs a Context, which is passed straight to DataSourceProvider.
     */
    public static DataSource getDataSource(Context context) {
        return DataSourceProvider.get(context);
    }

    public static LocationService getLocation() {
        return LocationProvider.get();
    }

    public static Account getAccount() {
        return AccountProvider.get();
    }
}
