package com.fenlano.bumblebee.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.discover.music.search.MusicSearchActivity;
import com.norvarel.framework.router.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** Loops the main looper until the condition holds (at most 5 s). */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("seen: " + seen, done.call());
    }

    static List<String> seen;

    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    static Callable<Boolean> shows(final Activity activity, final String... words) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(activity);
                seen = texts(activity.getWindow().getDecorView(), new ArrayList<String>());
                return seen.containsAll(java.util.Arrays.asList(words));
            }
        };
    }

    /** Lays the screen out at 1080x1920, so list rows are bound. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Job 4: the search screen shows the hot words and the songs matching a typed word; blank input searches nothing. */
    @Test
    public void searchFindsSongsByWord() throws Exception {
        Intent intent = Router.build("/discover/music_search").getIntent(RuntimeEnvironment.getApplication());
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class, intent).setup().get();
        await(shows(search, "晴天", "海风"));
        EditText input = search.findViewById(R.id.view_search);
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(View.GONE, search.findViewById(R.id.search_result_container).getVisibility());
        input.setText("歌手甲");
        search.findViewById(R.id.tv_search).performClick();
        await(shows(search, "晴天", "雨夜"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_container).getVisibility());
        assertFalse(texts(search.findViewById(R.id.search_result_container), new ArrayList<String>()).contains("夜空"));
        assertEquals(View.GONE, search.findViewById(R.id.search_panel).getVisibility());
    }
}
