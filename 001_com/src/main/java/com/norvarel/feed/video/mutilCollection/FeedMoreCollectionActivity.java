/*
 * Hosts the more-collections screen. It reads the collection title from the launching intent,
 * reports a page event tagged with that title, then sets the layout. FeedMoreCollectionFragment
 * later reads the title back through getFeedCollectionTitle. MethodBeat calls bracket methods with
 * numeric ids for tracing.
 */
package com.norvarel.feed.video.mutilCollection;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;


public class FeedMoreCollectionActivity extends BaseActivity {
    private String mCollectionTitle;

    @Override protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(4505);
        super.onCreate(savedInstanceState);
        // The title is loaded before both the event report and setContentView, since the report
        // reads it and any fragment inflated from the layout may read it.
        loadCollectionTitle(getIntent());
        EventReporter.reportEvent("5", "3102", ParamsBuilder.create().putString("collection_category", mCollectionTitle).getParams());
        setContentView(R.layout.activity_feed_mutil_collection_list);
        MethodBeat.o(4505);
    }

    @Override
    protected boolean shouldUseDefaultSlidr() {
        return true;
    }

    private void loadCollectionTitle(Intent intent) {
        MethodBeat.i(4506);
        // Null when the intent carries no such extra.
        mCollectionTitle = intent.getStringExtra("FEED_COLLECTION_TITLE");
        MethodBeat.o(4506);
    }

    protected String getFeedCollectionTitle() {
        return mCollectionTitle;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
