/*
 * Hosts the collection list screen. On creation it reads the collection id and name from the
 * launching intent, reports an event carrying that id, and then inflates the layout. The getters
 * let an attached fragment read both values; FeedCollectionListFragment does this by casting its
 * host activity.
 */
package com.norvarel.feed.video.collection;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class FeedCollectionListActivity extends BaseActivity {

    private long collectionId;
    private String collectionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(3746);
        super.onCreate(savedInstanceState);
        // The extras must be read before the event is built, so that the reported collection_id is
        // the intent's value rather than the default 0.
        readIntentExtras(getIntent());
        EventReporter.reportEvent("4", "3102",
                ParamsBuilder.create().putLong("collection_id",
                        collectionId).getParams());
        setContentView(R.layout.activity_feed_collection_list);
        MethodBeat.o(3746);
    }

    private void readIntentExtras(Intent intent) {
        MethodBeat.i(3747);
        // A missing extra gives 0, which the list fragment treats as having no collection, so it
        // loads nothing.
        collectionId = intent.getLongExtra("FEED_COLLECTION_ID", 0);
        collectionName = intent.getStringExtra("FEED_COLLECTION_NAME");
        MethodBeat.o(3747);
    }

    public long getCollectionId() {
        return collectionId;
    }

    public String getCollectionName() {
        return collectionName;
    }
}
