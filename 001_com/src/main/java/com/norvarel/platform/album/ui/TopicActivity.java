/*
 * Lets the user pick one topic from a list fetched from the server, shown as tag chips, and
 * returns it to the caller. Callers use the static startActivityForResult, which passes the
 * current topic and a channel id that readIntentExtras reads back. onResume fetches the topics
 * until one fetch succeeds, and renderTopicTags builds one TextView per topic, highlighting the
 * current one. Tapping a chip records the pick, tracks it and returns it through
 * finishWithSelection; the back key and back button return the current selection unchanged.
 */
package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.TopicListResponse;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.platform.album.widget.CustomLabelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个相当于一个tag选择的弹出层
 */
public class TopicActivity extends AppCompatActivity implements View.OnClickListener
{

    private ImageView backButton;
    private CustomLabelLayout tagFlowLayout;
    /**
     * Chips in display order, each holding its TopicItem as the view tag; renderTopicTags rebuilds
     * them and refreshTagStyles restyles them.
     */
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Stays null until a successful fetch with data, so later onResume calls fetch again only
     * until then.
     */
    private TopicListResponse topicResponse;
    private ViewGroup.MarginLayoutParams tagLayoutParams;
    /**
     * Null means no selection, and finishWithSelection then returns an intent without the topic
     * extra.
     */
    private TopicItem selectedTopic;
    /**
     * Caller's channel id; it is used only in the selection tracking event.
     */
    private int channelId = 0;
    private long resumeTimestamp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_activity);
        initViews();
        // Runs before the first onResume fetch, so the preselected topic is known when the chips
        // are drawn.
        readIntentExtras();
    }


    private void initViews()
    {
        StatusBarHelper.init(this);
        backButton = (ImageView) findViewById(R.id.topic_back);
        backButton.setOnClickListener(this);
        tagFlowLayout = (CustomLabelLayout) findViewById(R.id.flow);
    }

    private void readIntentExtras()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            String topicItemJson = intent.getExtras().getString("current_topic_item_model");
            channelId = intent.getExtras().getInt("current_topic_channel_id", 0);
            // An absent or empty topic JSON leaves selectedTopic null.
            if (!TextUtils.isEmpty(topicItemJson))
                selectedTopic = JSONUtils.fromJson(topicItemJson, TopicItem.class);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeTimestamp = SystemClock.elapsedRealtime();
        if (topicResponse == null)
            AlbumApi.fetchTopics(this, new ResultCallback<ApiResponse2<TopicListResponse>>()
            {
                @Override
                public void onSuccess(ApiResponse2<TopicListResponse> response)
                {
                    if (response != null && response.data != null)
                    {
                        topicResponse = response.data;
                    }
                    // Also runs when the reply has no data; the layout is then cleared and left
                    // empty.
                    renderTopicTags();
                }

                @Override
                public void onFailure(Throwable throwable)
                {
                    // On failure or cancel the selection is dropped, so leaving returns no topic.
                    selectedTopic = null;
                }

                @Override
                public void onCancel()
                {
                    selectedTopic = null;
                }
            });
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (resumeTimestamp > 0)
        {
            CollectEventTracker.trackCollectWithUseTimeSource(5089, 3, 100,
                (long) Math.round((SystemClock.elapsedRealtime() - resumeTimestamp) * 1.0F / 1000.0F), "tag_choose");
            Log.d("CommunityApplication", "--cpuResumeTime----" +
                Math.round((SystemClock.elapsedRealtime() - resumeTimestamp) * 1.0F / 1000.0F) + "---source----{\"source\":tag_choose}");
            resumeTimestamp = 0L;
        }
    }

    private void renderTopicTags()
    {
        // Only right and bottom margins are set, giving 10dp gaps between chips and between rows.
        tagLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.leftMargin = 0;
        tagLayoutParams.rightMargin = (int) DimensionUtils.dpToPx(getResources(), 10);
        tagLayoutParams.topMargin = 0;
        tagLayoutParams.bottomMargin = (int) DimensionUtils.dpToPx(getResources(), 10);

        tagFlowLayout.removeAllViews();

        tagViews.clear();

        if (topicResponse != null && topicResponse.topics != null)
        {
            for (TopicItem tag : topicResponse.topics)
            {
                // A null entry ends rendering, and the topics after it are not shown.
                if (tag == null)
                    return;

                TextView tagView = new TextView(this);
                tagView.setText(tag.topicName);
                tagView.setTag(tag);

                int paddingX = (int) DimensionUtils.dpToPx(getResources(), 18);
                int paddingY = (int) DimensionUtils.dpToPx(getResources(), 11);

                tagView.setPadding(paddingX, paddingY, paddingX, paddingY);

                // Matching is by topicId, because selectedTopic is parsed from JSON and is a
                // different object from the list entries.
                if (selectedTopic != null && selectedTopic.topicId == tag.topicId)
                {
                    tagView.setTextColor(Color.parseColor("#0079F3"));
                    tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect_active));
                }
                else
                {
                    tagView.setTextColor(Color.parseColor("#313332"));
                    tagView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect));
                }

                tagViews.add(tagView);
                tagFlowLayout.addView(tagView, tagLayoutParams);
                tagView.setOnClickListener(this);
            }
        }
    }

    private void refreshTagStyles()
    {
        for (TextView tagItem : tagViews)
        {
            // Stops at the first chip with no tag.
            if (tagItem == null || tagItem.getTag() == null)
                break;

            if (tagItem.getTag() != null && tagItem.getTag() instanceof TopicItem)
            {
                TopicItem topicItem = (TopicItem) tagItem.getTag();
                if (selectedTopic != null && selectedTopic.topicId == topicItem.topicId)
                {
                    tagItem.setTextColor(Color.parseColor("#0079F3"));
                    tagItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect_active));
                }
                else
                {
                    tagItem.setTextColor(Color.parseColor("#313332"));
                    tagItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_rect));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key returns the current selection with RESULT_OK instead of the default cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishWithSelection();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.topic_back)
        {
            finishWithSelection();
        }
        else
        {
            Object extraData = v.getTag();
            // Only chips carry a TopicItem tag; any other clicked view is ignored.
            if (extraData != null && extraData instanceof TopicItem)
            {
                selectedTopic = (TopicItem) extraData;
                CollectEventTracker.trackCollectWithSelection(5089, 1, 140, channelId, String.valueOf(selectedTopic.topicId));
                refreshTagStyles();
                finishWithSelection();
            }
        }
    }

    private void finishWithSelection()
    {
        Intent intent = new Intent();
        if (selectedTopic != null)
            intent.putExtra("current_topic_item_model", JSONUtils.toJson(selectedTopic));
        // RESULT_OK is sent even without a selection; the caller can tell the two apart by whether
        // the extra is present.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A null ctx does nothing. The keys written here are the ones readIntentExtras reads back.
     */
    public static void startActivityForResult(Activity ctx, TopicItem selectedTopic, int channelId, int requestCode)
    {
        if (ctx == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("current_topic_item_model", JSONUtils.toJson(selectedTopic));
        intent.putExtra("current_topic_channel_id", channelId);
        intent.setClass(ctx, TopicActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }
}
