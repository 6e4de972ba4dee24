/*
 * Shows an album's subtitle and topic headers above a one-column list built from the images of an
 * ImageController. The subtitle and topic come from the MediaDataHost given to setDataSource.
 * Tapping a header opens StoryActivity or TopicActivity with a request code, and onActivityResult
 * writes the returned value into the views and back into the data source. Both setters have to run
 * before onCreateView, which reads them only once. The error tip methods do nothing here, and
 * notifyDataChanged only refreshes the subtitle list.
 */
package com.norvarel.platform.album.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.SubtitleAdapter;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.ui.callback.ErrorTipsListener;
import com.norvarel.platform.album.ui.callback.ImageController;
import com.norvarel.platform.album.ui.callback.MediaDataHost;

import java.util.ArrayList;

public class CustomSubTitlesFragment extends Fragment implements View.OnClickListener,
        ErrorTipsListener {

    /**
     * Holds the full subtitle; only a shortened copy is displayed, and this full text is what is
     * sent to the editor and saved to the data source.
     */
    public String subTitle = "";

    private RecyclerView subTitlesRecycler;
    private TextView subTitleText;
    private LinearLayout subTitleHeader;
    private TextView topicTipsText;
    private TextView topicTipsDetail;
    private LinearLayout topicHeader;

    private ImageController imageSource;
    private MediaDataHost dataSource;
    private SubtitleAdapter subTitlesAdapter = null;

    public void setImageSource(ImageController source) {
        this.imageSource = source;
    }

    public void setDataSource(MediaDataHost source) {
        this.dataSource = source;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View subTitlesView = inflater.inflate(R.layout.custom_album_subtitles_layout, null);
        //修改标题文字颜色
        subTitleText = (TextView) subTitlesView.findViewById(R.id.subtitles_title_tips_text);
        if (dataSource != null) {
            subTitle = dataSource.getSubTitlesName();
        }
        // An empty subtitle leaves the text and color that the layout defines.
        if (!TextUtils.isEmpty(subTitle)) {
            String displayTitle = subTitle;
            // Titles longer than 12 characters are cut. For example, a 15-character title shows
            // its first 12 characters plus "...", while a 12-character title is shown whole.
            if (displayTitle.length() > 12) {
                displayTitle = displayTitle.substring(0, 12) + "...";
            }
            subTitleText.setText(displayTitle);
            subTitleText.setTextColor(Color.parseColor("#626665"));
        }

        topicTipsText = (TextView) subTitlesView.findViewById(R.id.topic_tips_text);
        topicTipsDetail = (TextView) subTitlesView.findViewById(R.id.topic_tips_detail);

        TopicItem topicItem = null;
        if (dataSource != null) {
            topicItem = dataSource.getTopicItemModel();
        }
        // A chosen topic is shown wrapped as "#name#", replacing the placeholder tip; without one,
        // only the placeholder shows.
        if (topicItem != null) {
            topicTipsText.setVisibility(View.GONE);
            topicTipsDetail.setVisibility(View.VISIBLE);
            topicTipsDetail.setText("#" + topicItem.topicName + "#");
        } else {
            topicTipsText.setVisibility(View.VISIBLE);
            topicTipsDetail.setVisibility(View.GONE);
        }

        subTitleHeader = (LinearLayout) subTitlesView.findViewById(R.id.subtitles_header_layout);
        subTitleHeader.setOnClickListener(this);

        topicHeader = (LinearLayout) subTitlesView.findViewById(R.id.topic_header_layout);
        topicHeader.setOnClickListener(this);

        subTitlesRecycler = (RecyclerView) subTitlesView.findViewById(R.id.subtitles_recycler_view);
        subTitlesRecycler.setLayoutManager(new GridLayoutManager(getContext(), 1,
                LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.shape_divider_subtitle);
        dividerItemDecoration.setDrawable(drawable);
        subTitlesRecycler.addItemDecoration(dividerItemDecoration);

        // Without an image source no adapter is created, so the list stays empty and
        // notifyDataChanged does nothing.
        if (imageSource != null) {
            ArrayList<CustomAlbumImage> customAlbumImages = imageSource.getImages();
            // The list's visibility is decided only here; notifyDataChanged later refreshes the
            // adapter without changing it.
            if (customAlbumImages != null && !customAlbumImages.isEmpty()) {
                subTitlesRecycler.setVisibility(View.VISIBLE);
            } else {
                subTitlesRecycler.setVisibility(View.GONE);
            }

            // The adapter is attached even when the list is empty or null.
            subTitlesAdapter = new SubtitleAdapter(getContext(), customAlbumImages);
            subTitlesRecycler.setAdapter(subTitlesAdapter);
        }

        return subTitlesView;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Of the ids checked, only the two header layouts get this listener in onCreateView.
        if (i == R.id.subtitles_header_layout ||
                i == R.id.subtitles_title_tips_text) {
            CollectEventTracker.trackCollect(5089, 1, 132);
            openSubTitleEditor();
        } else if (i == R.id.topic_header_layout ||
                i == R.id.topic_tips_text) {
            CollectEventTracker.trackCollectWithChannel(5089,
                    1, 139, 1);
            openTopicPicker();
        }

    }

    @Override
    public void showErrorTips() {

    }

    @Override
    public void hideErrorTips() {

    }

    @Override
    public void notifyDataChanged() {
        if (subTitlesAdapter != null) {
            subTitlesAdapter.notifyDataSetChanged();
        }
    }

    private void openSubTitleEditor() {
        // getView is non-null here because this runs only from clicks on this fragment's views.
        Context context = getView().getContext();
        Intent intent = new Intent();
        intent.putExtra("subTitle", subTitle);
        intent.setClass(context, StoryActivity.class);
        // Request code 1212 matches the subtitle branch of onActivityResult, because this
        // fragment's own startActivityForResult sends the result back to it.
        startActivityForResult(intent, 1212);
    }

    private void openTopicPicker() {
        Context context = getView().getContext();
        Intent intent = new Intent();
        // The current topic goes out as JSON under the same key that onActivityResult reads the
        // chosen topic from.
        TopicItem topicItem = dataSource != null ? dataSource.getTopicItemModel() : null;
        intent.putExtra("current_topic_item_model", JSONUtils.toJson(topicItem));
        intent.putExtra("current_topic_channel_id", 1);
        intent.setClass(context, TopicActivity.class);
        // Request code 2325 matches the topic branch of onActivityResult.
        startActivityForResult(intent, 2325);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any return that carries data is handled.
        if (requestCode == 1212) {
            if (data != null) {
                // An empty returned subtitle keeps the old one, but setSubTitlesName is still
                // called below with the stored value.
                String subTitle = data.getExtras().getString("subTitle");
                if (!TextUtils.isEmpty(subTitle)) {
                    this.subTitle = subTitle;
                    if (subTitle.length() > 12) {
                        subTitle = subTitle.substring(0, 12) + "...";
                    }
                    // Uses the same 12-character cut as onCreateView; the full text stays in
                    // this.subTitle.
                    subTitleText.setText(subTitle);
                    subTitleText.setTextColor(Color.parseColor("#626665"));
                }
                if (dataSource != null) {
                    dataSource.setSubTitlesName(this.subTitle);
                }
            }
        } else if (requestCode == 2325) {
            // With no data the display falls back to the placeholder, while the topic stored in
            // the data source is left unchanged.
            if (data == null) {
                topicTipsText.setVisibility(View.VISIBLE);
                topicTipsDetail.setVisibility(View.GONE);
            } else {
                String topicItemString = null;
                if (data.getExtras() != null) {
                    topicItemString = data.getExtras().getString("current_topic_item_model");
                }
                if (!TextUtils.isEmpty(topicItemString)) {
                    // The parsed topic replaces both the display text and the data source's topic
                    // model.
                    TopicItem topicItem = JSONUtils.fromJson(topicItemString, TopicItem.class);
                    topicTipsText.setVisibility(View.GONE);
                    topicTipsDetail.setVisibility(View.VISIBLE);
                    topicTipsDetail.setText("#" + topicItem.topicName + "#");
                    if (dataSource != null) {
                        dataSource.setTopicItemModel(topicItem);
                    }
                } else {
                    // A result without a topic string only resets the display, leaving the data
                    // source as it was.
                    topicTipsText.setVisibility(View.VISIBLE);
                    topicTipsDetail.setVisibility(View.GONE);
                }
            }
        }

    }
}
