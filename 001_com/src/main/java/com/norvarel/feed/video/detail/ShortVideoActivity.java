/*
 * Shows a short-video screen built from intent extras and keeps those values in fields exposed
 * through getters. onCreate reads the extras before the view report because the report sends
 * collectionId, then sets the layout. finish always sets RESULT_OK, so a caller waiting for a
 * result sees OK however the screen is closed.
 */
package com.norvarel.feed.video.detail;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;
import com.norvarel.feed.video.utils.EventReporter;
import com.norvarel.feed.video.utils.ParamsBuilder;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class ShortVideoActivity extends BaseActivity {

    private long positionAtCollection;
    private long collectionId;
    private int sourceType;
    private int page;
    private String dataAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(4242);
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        EventReporter.reportEvent("6", "3102", ParamsBuilder.create().putLong("collection_id", collectionId).getParams());
        setContentView(R.layout.activity_short_video);
        MethodBeat.o(4242);
    }

    @Override
    protected boolean shouldUseDefaultSlidr() {
        return true;
    }

    private void readIntentExtras(Intent intent) {
        MethodBeat.i(4243);
        // Defaults when an extra is absent: position and collection id 0, source type 1, page -1;
        // dataAddress is null.
        positionAtCollection = intent.getLongExtra("FEED_POSITION_AT_COLLECTION", 0L);
        collectionId = intent.getLongExtra("FEED_COLLECTION_ID", 0L);
        sourceType = intent.getIntExtra("FEED_SHORT_VIDEO_SOURCES", 1);
        dataAddress = intent.getStringExtra("FEED_SHORT_VIDEO_LIST_MODEL");
        page = intent.getIntExtra("FEED_COLLECTION_PAGE", -1);
        MethodBeat.o(4243);
    }

    public long getCurrentPosition() {
        return positionAtCollection;
    }

    public long getCollectionId() {
        return collectionId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getPage() {
        return page;
    }

    public String getDataAddress() {
        return dataAddress;
    }

    @Override
    protected boolean isStatusBarLight() {
        return false;
    }

    @Override
    protected boolean isStatusBarColorEnabled() {
        return false;
    }

    @Override
    public void finish() {
        MethodBeat.i(4244);
        // The result is set before super.finish so it is in place when the activity closes.
        setResult(RESULT_OK);
        super.finish();
        MethodBeat.o(4244);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
