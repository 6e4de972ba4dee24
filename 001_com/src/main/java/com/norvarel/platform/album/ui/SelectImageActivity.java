package com.norvarel.platform.album.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.FolderAdapter;
import com.norvarel.platform.album.adapter.ImageSelectAdapter;
import com.norvarel.platform.album.adapter.VideoAdapter;
import com.norvarel.platform.album.entities.SelectImageTab;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.ImageFolder;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.storage.DimensionUtils;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.platform.album.widget.recyclerview.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Album picker over the MediaStore: an image tab (with its folders) and a video tab. Picked images
 * go on to the custom album editor, or back to the caller when started for a result; a picked
 * video goes to the host's video editor (VideoAdapter). Leaving without a pick reports a cancel to
 * ImagePicker.
 */
public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener, ImageSelectAdapter.ImageSelectListener {
    public static final String INTENT_EXTRA_SELECTED_IMAGES = "selected_images";
    private static final String EXTRA_MAX = "max_count";
    private static final String EXTRA_MIN = "min_count";
    private static final String EXTRA_VIDEO = "m_publish_video";
    private static final String EXTRA_TOPIC = "m_topic";
    private static final String EXTRA_FOR_RESULT = "for_result";

    private final List<Image> images = new ArrayList<>();
    private final ArrayList<Image> selectedImages = new ArrayList<>();
    private final List<ImageFolder> folders = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private RecyclerView imageRecycler;
    private RecyclerView videoRecycler;
    private RecyclerView folderRecycler;
    private TextView imageTab;
    private TextView videoTab;
    private TextView nextButton;
    private ImageSelectAdapter imageAdapter;
    private int maxCount;
    private int minCount;
    private TopicItem topic;
    private boolean forResult;
    private boolean picked;

    public static void startActivity(Context context, ArrayList<Image> images, int max, int min, TopicItem topic) {
        if (context == null) {
            return;
        }
        Intent intent = buildIntent(context, images, max, min, null, topic);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, ArrayList<Image> images, int max, Video video, TopicItem topic, int requestCode) {
        if (activity != null) {
            Intent intent = buildIntent(activity, images, max, 1, video, topic);
            intent.putExtra(EXTRA_FOR_RESULT, true);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void startActivityForResult(Activity activity, ArrayList<Image> images, int max, TopicItem topic, int requestCode) {
        startActivityForResult(activity, images, max, null, topic, requestCode);
    }

    private static Intent buildIntent(Context context, ArrayList<Image> images, int max, int min, Video video, TopicItem topic) {
        Intent intent = new Intent(context, SelectImageActivity.class);
        intent.putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES, images);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_MIN, min);
        intent.putExtra(EXTRA_VIDEO, JSONUtils.toJSON(video));
        intent.putExtra(EXTRA_TOPIC, JSONUtils.toJSON(topic));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_select_image_activity);
        StatusBarHelper.init(this);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(EXTRA_MAX, 9);
        minCount = intent.getIntExtra(EXTRA_MIN, 1);
        forResult = intent.getBooleanExtra(EXTRA_FOR_RESULT, false);
        String topicJson = intent.getStringExtra(EXTRA_TOPIC);
        topic = TextUtils.isEmpty(topicJson) ? null : JSONUtils.toObj(topicJson, TopicItem.class);
        ArrayList<Image> preset = intent.getParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES);

        loadImages(preset);
        loadVideos();

        int spacing = (int) DimensionUtils.dpToPx(getResources(), 2);
        imageRecycler = (RecyclerView) findViewById(R.id.select_image_recycler_view);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecycler.addItemDecoration(new SpacingItemDecoration(spacing));
        imageAdapter = new ImageSelectAdapter(this, images, selectedImages);
        imageAdapter.setOnSelectListener(this);
        imageRecycler.setAdapter(imageAdapter);

        videoRecycler = (RecyclerView) findViewById(R.id.select_video_recycler_view);
        videoRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        videoRecycler.addItemDecoration(new SpacingItemDecoration(spacing));
        videoRecycler.setAdapter(new VideoAdapter(this, videos, topic));

        folderRecycler = (RecyclerView) findViewById(R.id.select_folder_recycler_view);
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        folderRecycler.setAdapter(new FolderAdapter(this, folders));
        folderRecycler.addOnItemTouchListener(new FolderClick());

        imageTab = (TextView) findViewById(R.id.select_tab_image);
        videoTab = (TextView) findViewById(R.id.select_tab_video);
        nextButton = (TextView) findViewById(R.id.select_image_next);
        imageTab.setOnClickListener(this);
        videoTab.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.select_image_back).setOnClickListener(this);
        findViewById(R.id.select_folder_btn).setOnClickListener(this);
        showTab(intent.getStringExtra(EXTRA_VIDEO) != null && !"null".equals(intent.getStringExtra(EXTRA_VIDEO))
                ? SelectImageTab.VIDEO : SelectImageTab.ALBUM);
        onSelectedCountChanged(selectedImages.size());
    }

    /**
     * Reads every image of the MediaStore, newest first, into one list and one folder per bucket.
     */
    private void loadImages(ArrayList<Image> preset) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        LinkedHashMap<String, ImageFolder> byBucket = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        continue;
                    }
                    Image image = new Image();
                    image.setImageId(cursor.getInt(0));
                    image.setFilePath(path);
                    image.setThumbPath(path);
                    image.setFolderName(cursor.getString(2));
                    image.setDisplayName(cursor.getString(3));
                    image.setDate(cursor.getLong(4));
                    if (preset != null && preset.contains(image)) {
                        image.setSelected(true);
                        selectedImages.add(image);
                        image.setPosition(selectedImages.size());
                    }
                    images.add(image);
                    String bucket = image.getFolderName() == null ? "" : image.getFolderName();
                    ImageFolder folder = byBucket.get(bucket);
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.setFolderId(bucket);
                        folder.setFolderName(bucket);
                        folder.setFolderPath(path);
                        byBucket.put(bucket, folder);
                    }
                    folder.getImages().add(image);
                }
            } finally {
                cursor.close();
            }
        }
        folders.addAll(byBucket.values());
    }

    private void loadVideos() {
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    continue;
                }
                Video video = new Video();
                video.setVideoId(cursor.getInt(0));
                video.setFilePath(path);
                video.setThumbPath(path);
                video.setFolderName(cursor.getString(2));
                video.setDisplayName(cursor.getString(3));
                video.setDate(cursor.getLong(4));
                video.setSize(cursor.getLong(5));
                video.setDuration(cursor.getLong(6));
                videos.add(video);
            }
        } finally {
            cursor.close();
        }
    }

    private void showTab(SelectImageTab tab) {
        boolean video = tab == SelectImageTab.VIDEO;
        imageTab.setSelected(!video);
        videoTab.setSelected(video);
        imageRecycler.setVisibility(video ? View.GONE : View.VISIBLE);
        videoRecycler.setVisibility(video ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(video ? View.GONE : View.VISIBLE);
        folderRecycler.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select_tab_image) {
            showTab(SelectImageTab.ALBUM);
        } else if (id == R.id.select_tab_video) {
            showTab(SelectImageTab.VIDEO);
        } else if (id == R.id.select_folder_btn) {
            folderRecycler.setVisibility(folderRecycler.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.select_image_back) {
            finish();
        } else if (id == R.id.select_image_next) {
            onNext();
        }
    }

    private void onNext() {
        if (selectedImages.size() < minCount) {
            SizeFormatUtils.showToast(this, "请至少选择" + minCount + "张照片");
            return;
        }
        if (selectedImages.size() > maxCount) {
            SizeFormatUtils.showToast(this, "最多选择" + maxCount + "张照片");
            return;
        }
        picked = true;
        if (forResult) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(INTENT_EXTRA_SELECTED_IMAGES, selectedImages);
            setResult(RESULT_OK, data);
        } else {
            CustomAlbumActivity.startActivity(this, selectedImages, topic);
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A picker left without a pick tells ImagePicker it was cancelled.
        if (isFinishing() && !picked && !forResult) {
            Intent intent = new Intent("com.norvarel.album.local.result");
            intent.putExtra("result_code", 2);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        nextButton.setText("下一步(" + count + "/" + maxCount + ")");
        nextButton.setEnabled(count >= minCount);
    }

    @Override
    public void onSelectedImagesChanged(List<Image> images) {
    }

    @Override
    public void onImageClicked(List<Image> images, int position) {
    }

    /**
     * A tap on a folder shows only that folder's images; the end of a drag or fling is no tap.
     */
    private class FolderClick extends RecyclerView.SimpleOnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_UP && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    images.clear();
                    images.addAll(folders.get(position).getImages());
                    imageAdapter.notifyDataSetChanged();
                    rv.setVisibility(View.GONE);
                }
            }
            return false;
        }
    }
}
