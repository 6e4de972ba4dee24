/*
 * Activity that only inflates activity_feed_collection_classify_list after the base setup and adds
 * no other behaviour.
 */
package com.norvarel.feed.video.collectionTab;

import android.os.Bundle;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.activity.BaseActivity;

public class FeedCollectionClassifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feed_collection_classify_list);
    }

}
