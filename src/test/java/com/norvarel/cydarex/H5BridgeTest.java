package com.norvarel.cydarex;

import android.app.Activity;

import com.fenlano.bumblebee.web.BlankWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bridge writes its answer back as a loaded URL, so the test reads getLastLoadedUrl to see
 * what the page's callback received.
 */
@RunWith(RobolectricTestRunner.class)
public class H5BridgeTest {

    /** A page's call goes through the bridge to its registered handler, and the result comes back to the page's callback. */
    @Test
    public void pageCallIsDispatchedToItsHandlerAndAnswered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BlankWebView web = new BlankWebView(host);
        host.setContentView(web);
        // The bridge is looked up under the name the page uses. Reflection with setAccessible lets
        // call run even if the bridge's class is not public.
        Object bridge = shadowOf(web).getJavascriptInterface("_qbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);

        call.invoke(bridge, "noSuchApi", "{}", "c0");
        // The answer is posted to the main looper, so it reaches the WebView only after the looper
        // runs.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        String back = shadowOf(web).getLastLoadedUrl();
        assertTrue(back, back.contains("_back(\"c0\",") && back.contains("\"errcode\":-1"));

        // A registered handler (the reward video of the app's api) answers once the ad has rewarded and closed.
        call.invoke(bridge, "playEaVideoCallNative", "{\"slotId\":\"7001\"}", "c1");
        // The ad flow answers from other threads, so the loop sleeps and idles in turn. It gives
        // up after 100 rounds of 50 ms, about 5 s.
        for (int i = 0; i < 100 && !shadowOf(web).getLastLoadedUrl().contains("\"c1\""); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        back = shadowOf(web).getLastLoadedUrl();
        assertTrue(back, back.contains("_back(\"c1\",") && back.contains("\"errcode\":0"));
    }
}
