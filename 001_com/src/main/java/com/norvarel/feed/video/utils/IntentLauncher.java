/*
 * Starts the feed's collection list, more-collections and short video detail screens, passing
 * their inputs as Intent extras under fixed keys. openShortVideo forwards to openShortVideoDetail
 * with page -1 and no list model.
 */
package com.norvarel.feed.video.utils;

import android.content.Context;
import android.content.Intent;

import com.norvarel.feed.video.collection.FeedCollectionListActivity;
import com.norvarel.feed.video.detail.ShortVideoActivity;
import com.norvarel.feed.video.fragment.BaseFragment;
import com.norvarel.feed.video.mutilCollection.FeedMoreCollectionActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class IntentLauncher {
    public static void openFeedCollectionList(Context context, long collectionId, String title) {
        MethodBeat.i(4712);
        Intent intent = new Intent(context, FeedCollectionListActivity.class);
        intent.putExtra("FEED_COLLECTION_ID", collectionId);
        intent.putExtra("FEED_COLLECTION_NAME", title);
        // The context must be able to start activities. From a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, Android throws.
        context.startActivity(intent);
        MethodBeat.o(4712);
    }

    public static void openMoreCollection(Context context, String title) {
        MethodBeat.i(4713);
        Intent intent = new Intent(context, FeedMoreCollectionActivity.class);
        intent.putExtra("FEED_COLLECTION_TITLE", title);
        context.startActivity(intent);
        MethodBeat.o(4713);
    }

    public static void openShortVideo(BaseFragment fragment, long positionAtCollection, long collectionId, int currentTab) {
        MethodBeat.i(4714);
        IntentLauncher.openShortVideoDetail(fragment, positionAtCollection, collectionId, currentTab, -1, null);
        MethodBeat.o(4714);
    }

    public static void openShortVideoDetail(BaseFragment fragment, long positionAtCollection, long collectionId, int currentTab, int page, String listModel) {
        MethodBeat.i(4715);
        // Uses the fragment's context, so the fragment must be attached. A detached fragment
        // returns a null context.
        Intent intent = new Intent(fragment.getContext(), ShortVideoActivity.class);
        intent.putExtra("FEED_POSITION_AT_COLLECTION", positionAtCollection);
        // currentTab is stored under the FEED_SHORT_VIDEO_SOURCES key.
        intent.putExtra("FEED_SHORT_VIDEO_SOURCES", currentTab);
        intent.putExtra("FEED_COLLECTION_ID", collectionId);
        intent.putExtra("FEED_COLLECTION_PAGE", page);
        // When listModel is null the extra is left out entirely rather than stored as null.
        if (listModel != null) {
            intent.putExtra("FEED_SHORT_VIDEO_LIST_MODEL", listModel);
        }
        // The activity is started for result with request code 1, so the result returns to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent, 1);
        MethodBeat.o(4715);
    }
}
