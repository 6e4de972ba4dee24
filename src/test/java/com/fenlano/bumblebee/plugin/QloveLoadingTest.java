package com.fenlano.bumblebee.plugin;

import android.app.Application;
import android.os.Build;
import android.view.View;

import com.fenlano.bumblebee.ui.DateActivity;
import com.fenlano.bumblebee.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvarel.framework.router.Router;
import com.valrotor.live.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

import static com.fenlano.bumblebee.plugin.QlovePluginTest.await;
import static com.fenlano.bumblebee.plugin.QlovePluginTest.pluginText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The date screen before the plugin is there: its loading and error states (a class of its own: a loaded plugin stays loaded). */
@RunWith(RobolectricTestRunner.class)
public class QloveLoadingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is built, before setUp overwrites it, so tearDown puts back the
     * runner's own value.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void setUp() {
        // The plugin framework runs on Android 4.0 to 10 only (PluginFMK.init, CloudPluginFetcher.fetch).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        StubServer.start();
    }

    @After
    public void tearDown() {
        // Restores the level read at construction, so later tests see the runner's SDK again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /** With no plugin offered the date screen shows its error view; once it is offered, retry loads and shows it. */
    @Test
    public void dateScreenShowsErrorThenThePluginAfterRetry() {
        JsonObject store = StubServer.store();
        // Kept so the same list can be offered again before the retry.
        JsonArray offered = store.getAsJsonArray("plugins");
        // An empty list, so the first fetch finds no plugin and the date screen must fall back to
        // its error view.
        store.add("plugins", new JsonArray());
        // The main screen starts the plugin framework, and the date screen then waits on it.
        Robolectric.buildActivity(MainActivity.class, Router.build("/main_activity").getIntent(app)).setup();
        DateActivity date = Robolectric.buildActivity(DateActivity.class, Router.build("/date_activity").getIntent(app)).setup().get();
        // await returns quietly when time runs out; the assertions below are what fail.
        await(() -> date.findViewById(R.id.ll_market_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, date.findViewById(R.id.ll_market_error).getVisibility());
        assertEquals(View.GONE, date.findViewById(R.id.ll_loading).getVisibility());

        store.add("plugins", offered);
        date.findViewById(R.id.tv_download_retry).performClick();
        // The click shows the loading view at once, before any looper idling.
        assertEquals(View.VISIBLE, date.findViewById(R.id.ll_loading).getVisibility());
        await(() -> !pluginText(date).isEmpty());
        assertTrue(pluginText(date), pluginText(date).startsWith("相亲广场"));
    }
}
