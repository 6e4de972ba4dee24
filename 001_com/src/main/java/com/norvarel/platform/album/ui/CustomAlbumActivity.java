package com.norvarel.platform.album.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.entities.CustomAlbumTabType;
import com.norvarel.platform.album.entities.UploadImageStatus;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.model.CustomAlbumImage;
import com.norvarel.platform.album.model.Image;
import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TemplateDetail;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.settings.AlbumSettingsCache;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.platform.album.ui.callback.ErrorTipsListener;
import com.norvarel.platform.album.ui.callback.ImageController;
import com.norvarel.platform.album.ui.callback.MediaDataHost;
import com.norvarel.platform.album.ui.callback.TemplateHost;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Custom album editor: the picked images (uploaded to object storage as soon as they arrive), a
 * template with its music, and a subtitle and topic, on three tabs. "Make" asks the server to
 * create the video (/v1/videos) and hands the result to ImagePicker as publish data.
 */
public class CustomAlbumActivity extends AppCompatActivity implements ImageController, MediaDataHost, TemplateHost, View.OnClickListener {
    private static final String EXTRA_IMAGES = "custom_album_images";
    private static final String EXTRA_TOPIC = "m_topic";
    private final ArrayList<CustomAlbumImage> images = new ArrayList<>();
    /**
     * Both arrays are indexed by CustomAlbumTabType ordinal, with one slot per tab type.
     */
    private final Fragment[] fragments = new Fragment[3];
    private final TextView[] tabs = new TextView[3];
    private TopicItem topic;
    private String subTitlesName = "";
    private TemplateInfo template;
    private AudioDetail audio;
    private AliOssTokenModel ossToken;
    /**
     * Set by sendResult, so onDestroy does not send a second result after a successful make.
     */
    private boolean done;

    public static void startActivity(Context context, ArrayList<Image> images, TopicItem topic) {
        Intent intent = new Intent(context, CustomAlbumActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        // Topic goes through JSON and is parsed back in onCreate. An empty extra gives a null
        // topic.
        intent.putExtra(EXTRA_TOPIC, JSONUtils.toJSON(topic));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_album_activity);
        StatusBarHelper.init(this);
        String topicJson = getIntent().getStringExtra(EXTRA_TOPIC);
        topic = TextUtils.isEmpty(topicJson) ? null : JSONUtils.toObj(topicJson, TopicItem.class);
        setImages(getIntent().<Image>getParcelableArrayListExtra(EXTRA_IMAGES));

        CustomImageFragment imageFragment = new CustomImageFragment();
        imageFragment.setController(this);
        CustomSubTitlesFragment subTitlesFragment = new CustomSubTitlesFragment();
        subTitlesFragment.setImageSource(this);
        subTitlesFragment.setDataSource(this);
        fragments[CustomAlbumTabType.IMAGE.ordinal()] = imageFragment;
        fragments[CustomAlbumTabType.TEMPLATE.ordinal()] = new CustomTemplateFragment();
        fragments[CustomAlbumTabType.SUBTITLES.ordinal()] = subTitlesFragment;
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.custom_album_tabs);
        for (CustomAlbumTabType type : CustomAlbumTabType.getCurrentToolbars()) {
            TextView tab = new TextView(this);
            tab.setText(type.getTitle(this));
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setTag(type);
            tab.setOnClickListener(this);
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabs[type.ordinal()] = tab;
        }
        findViewById(R.id.custom_album_back).setOnClickListener(this);
        findViewById(R.id.custom_album_make).setOnClickListener(this);
        // Tabs must be built first: showTab touches every slot of tabs.
        showTab(CustomAlbumTabType.IMAGE);
        // Starts uploading the images passed in at once, before the user presses make.
        reUploadImages();
    }

    /**
     * Picked images already in the list keep their CustomAlbumImage and its upload state. New ones
     * start reset. Images not picked are dropped, the order follows picked, and null empties the
     * list.
     */
    private void setImages(ArrayList<Image> picked) {
        ArrayList<CustomAlbumImage> kept = new ArrayList<>();
        if (picked != null) {
            for (Image image : picked) {
                int index = images.indexOf(image);
                CustomAlbumImage albumImage = index >= 0 ? images.get(index) : new CustomAlbumImage(image);
                if (index < 0) {
                    albumImage.reset();
                }
                kept.add(albumImage);
            }
        }
        images.clear();
        images.addAll(kept);
    }

    private void showTab(CustomAlbumTabType type) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == type.ordinal());
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.custom_album_fragment_container, fragments[type.ordinal()]).commitAllowingStateLoss();
    }

    private void notifyImagesChanged() {
        for (Fragment fragment : fragments) {
            // Only fragments whose view exists are told; others will read the list when their view
            // is made.
            if (fragment instanceof ErrorTipsListener && fragment.getView() != null) {
                ((ErrorTipsListener) fragment).notifyDataChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof CustomAlbumTabType) {
            showTab((CustomAlbumTabType) v.getTag());
        } else if (v.getId() == R.id.custom_album_back) {
            finish();
        } else if (v.getId() == R.id.custom_album_make) {
            makeVideo();
        }
    }

    @Override
    public ArrayList<CustomAlbumImage> getImages() {
        return images;
    }

    @Override
    public TopicItem getTopicItemModel() {
        return topic;
    }

    @Override
    public void setTopicItemModel(TopicItem item) {
        topic = item;
    }

    @Override
    public String getSubTitlesName() {
        return subTitlesName;
    }

    @Override
    public void setSubTitlesName(String name) {
        subTitlesName = name;
    }

    @Override
    public TemplateInfo getTemplateData() {
        return template;
    }

    @Override
    public void setTemplateData(TemplateInfo data) {
        template = data;
    }

    @Override
    public void setAudioData(AudioDetail data) {
        audio = data;
    }

    @Override
    public void imageItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            // Moves the item forward: from 1 to 3 rotates [1..3] left, so item 1 lands at 3 and
            // items 2 and 3 shift down one.
            Collections.rotate(images.subList(fromPosition, toPosition + 1), -1);
        } else {
            // Moves the item back: from 3 to 1 rotates [1..3] right, so item 3 lands at 1.
            Collections.rotate(images.subList(toPosition, fromPosition + 1), 1);
        }
    }

    @Override
    public void onTouchOnMoveClearView() {
        notifyImagesChanged();
    }

    @Override
    public void startActivityForResult(ArrayList<CustomAlbumImage> albumImages, int position) {
        // Request code 10001 is handled by the remove branch of onActivityResult.
        RemoveImageActivity.startActivityForResult(this, new ArrayList<Image>(albumImages), 10001);
    }

    /**
     * Uploads every image not uploaded yet: first the upload credentials, then one put per image.
     */
    @Override
    public void reUploadImages() {
        // Marks pending images reset and redraws before the token request, so the list shows them
        // as waiting.
        for (CustomAlbumImage image : images) {
            if (image.needsUpload()) {
                image.reset();
            }
        }
        notifyImagesChanged();
        AlbumApi.fetchAliOssToken(this, new ResultCallback<ApiResponse2<AliOssTokenModel>>() {
            @Override
            public void onSuccess(ApiResponse2<AliOssTokenModel> data) {
                ossToken = data.data;
                // Works on a snapshot of the list, so the loop is not affected by changes to the
                // list while uploads start.
                for (CustomAlbumImage image : new ArrayList<>(images)) {
                    if (image.needsUpload()) {
                        upload(image);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Without credentials no upload can start, so every image still pending is marked
                // failed.
                markFailed(null);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void upload(final CustomAlbumImage image) {
        try {
            OSSClient client = new OSSClient(getApplicationContext(), ossToken.getEnd_point(),
                    new OSSStsTokenCredentialProvider(ossToken.getCredentials().getAccessKeyId(),
                            ossToken.getCredentials().getAccessKeySecret(), ossToken.getCredentials().getSecurityToken()));
            String name = image.getFilePath().substring(image.getFilePath().lastIndexOf('/') + 1);
            final PutObjectRequest request = new PutObjectRequest(ossToken.getBucket(),
                    "ugc/album/" + System.currentTimeMillis() + "_" + name, image.getFilePath());
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest r, final long currentSize, final long totalSize) {
                    // Progress arrives on the SDK's thread; image state and views are only changed
                    // on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setUploadStatus(UploadImageStatus.UPLOADING);
                            image.setCurrentSize(currentSize);
                            image.setTotalSize(totalSize);
                            notifyImagesChanged();
                        }
                    });
                }
            });
            // Set before the async put, so progress and completion callbacks see the image already
            // uploading.
            image.setUploadStatus(UploadImageStatus.UPLOADING);
            client.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stores the object key, not a full URL, as the image's url.
                            image.setUrl(request.getObjectKey());
                            image.setUploadStatus(UploadImageStatus.SUCESS);
                            notifyImagesChanged();
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                    // markFailed switches to the UI thread itself.
                    markFailed(image);
                }
            });
        } catch (Exception e) {
            // Covers a missing token or credentials and a path without '/', failing only this
            // image.
            markFailed(image);
        }
    }

    /**
     * null marks every image still needing upload; otherwise only this exact instance, compared by
     * identity, is marked.
     */
    private void markFailed(final CustomAlbumImage only) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CustomAlbumImage image : images) {
                    if (only == null ? image.needsUpload() : image == only) {
                        image.setUploadStatus(UploadImageStatus.FAIL);
                    }
                }
                notifyImagesChanged();
            }
        });
    }

    /**
     * Sends the uploaded images with the template, music, subtitle and topic to the server, which
     * makes the video; its publish data then goes to ImagePicker through the settings cache.
     */
    private void makeVideo() {
        // Make is refused with a toast while any image is still waiting for upload.
        for (CustomAlbumImage image : images) {
            if (image.needsUpload()) {
                SizeFormatUtils.showToast(this, getString(R.string.custom_album_upload_wait));
                return;
            }
        }
        java.util.Map<String, Object> detail = new java.util.LinkedHashMap<>();
        // Key names form the request body and are parsed back as a TemplateDetail, so they must
        // stay aligned.
        detail.put("images", images);
        detail.put("templateModel", template);
        detail.put("audioModel", audio);
        detail.put("name", subTitlesName);
        detail.put("topic", topic);
        String body = JSONUtils.toJSON(detail);
        // Saved before the request, so these settings stay cached even if creating the video
        // fails.
        AlbumSettingsCache.getInstance(this).saveCustomSettings(JSONUtils.toObj(body, TemplateDetail.class));
        AlbumApi.createVideo(this, body, new ResultCallback<ApiResponse2<PublishData>>() {
            @Override
            public void onSuccess(ApiResponse2<PublishData> data) {
                AlbumSettingsCache.getInstance(CustomAlbumActivity.this).saveClassicModelSettings(data.data);
                // Result 0 marks success. onDestroy sends 2 when the activity closes without it.
                sendResult(0);
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure only shows a toast; the activity stays open so the user can try again.
                SizeFormatUtils.showToast(CustomAlbumActivity.this, "网络异常");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void sendResult(int code) {
        done = true;
        // Sent by local broadcast, so only receivers in this process get the result.
        Intent intent = new Intent("com.norvarel.album.local.result");
        intent.putExtra("result_code", code);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : fragments) {
            // Template (request 1) and audio (request 2) results are handed to the template
            // fragment only while its view exists.
            if (fragment instanceof CustomTemplateFragment && fragment.getView() != null && resultCode == RESULT_OK && data != null) {
                CustomTemplateFragment templateFragment = (CustomTemplateFragment) fragment;
                if (requestCode == 1 && data.getStringExtra("template") != null) {
                    templateFragment.setTemplateData(JSONUtils.toObj(data.getStringExtra("template"), TemplateInfo.class));
                } else if (requestCode == 2 && data.getStringExtra("audio_id") != null) {
                    AudioDetail picked = new AudioDetail();
                    picked.audioId = data.getStringExtra("audio_id");
                    picked.audioName = data.getStringExtra("audio_name");
                    picked.audioValue = data.getStringExtra("audio_value");
                    templateFragment.setAudioData(picked);
                }
            }
        }
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // 10000 replaces the selection and uploads any new images; kept ones keep their upload
        // state.
        if (requestCode == 10000) {
            setImages(data.<Image>getParcelableArrayListExtra(SelectImageActivity.INTENT_EXTRA_SELECTED_IMAGES));
            reUploadImages();
        } else if (requestCode == 10001) {
            if (data.getBooleanExtra(RemoveImageActivity.INTENT_EXTRA_CLEAR_ALL_IMAGES, false)) {
                // Clearing all skips setImages, so no upload is started.
                images.clear();
            } else {
                setImages(data.<Image>getParcelableArrayListExtra(RemoveImageActivity.INTENT_EXTRA_REMOVE_SELECTED_IMAGES));
            }
            notifyImagesChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ensures a result is broadcast for every close, with 2 meaning the user left without
        // making a video.
        if (!done) {
            sendResult(2);
        }
    }
}
