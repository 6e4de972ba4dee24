/*
 * Screen for composing a video post: it receives a video and an optional topic as JSON extras,
 * shows the video's preview, and keeps the topic as a colored "#name#" prefix in the text field.
 * On create it requests an OSS upload token. Publishing goes ahead only when that token passes
 * isTokenValid; it then packs the video, topic, text without the tag and token into a PublishData,
 * saves it through the settings store, broadcasts a local result with code 0 and finishes. Leaving
 * through the exit dialog broadcasts code 2 instead. The topic and topicTag fields are shared by
 * applyTopic, the delete-key listener, the click handler and publishFinally, and must change
 * together.
 */
package com.norvarel.platform.album.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.settings.AlbumSettings;
import com.norvarel.platform.album.settings.AlbumSettingsCache;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.AliOssTokenModel;
import com.norvarel.platform.album.model.PublishData;
import com.norvarel.platform.album.model.TopicItem;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.storage.AlbumServiceLocator;
import com.norvarel.platform.album.storage.DialogUtils;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.qkui.dialog.BaseDialog;
import com.norvarel.qkui.dialog.callback.DialogClickListener;
import com.norvarel.cydarex.ui.common.MsgUtils;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.io.File;

public class PublishVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private Button publishButton;
    private TextView topicTextButton;
    private TextView reselectTextView;
    private ProgressDialog progressDialog;
    private EditText contentEditText;
    /**
     * Literal "#name#" text placed at the start of the field, or null/empty when there is no
     * topic; it is used to strip the tag from the content and to guard cursor placement and
     * whole-tag deletion.
     */
    private String topicTag;
    private TopicItem topic;
    private Video video;
    private ImageView previewImageView;
    private RelativeLayout topicNoticeLayout;
    private AlbumSettings preferenceStore;
    private BaseDialog exitDialog;
    /**
     * Set only when a fetched token passes isTokenValid, so it stays null after a failed fetch and
     * publish then asks for a new one.
     */
    private AliOssTokenModel ossToken;
    /**
     * elapsedRealtime at the last onResume; 0 means no usage time is pending, so onStop reports at
     * most once per resume.
     */
    private long resumeTimeMillis = 0;

    /**
     * Static, so the one-second debounce in isFastClick is shared by every instance of this
     * activity.
     */
    private static long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_activity);
        StatusBarHelper.init(this);
        // Views must be bound before initFromIntent runs, because applyTopic and the image loader
        // write into them.
        initViews();
        initFromIntent();
        requestOssToken();

    }

    /**
     * Asynchronous fetch: a response with a usable token is stored in ossToken, a null or
     * incomplete response or a failure shows the network-error toast, and cancel does nothing. It
     * is called on create and again whenever publish finds no valid token.
     */
    private void requestOssToken(){
        AlbumApi.fetchAliOssToken(this, new ResultCallback<ApiResponse2<AliOssTokenModel>>() {
            @Override
            public void onSuccess(ApiResponse2<AliOssTokenModel> data) {
                if (data == null || !isTokenValid(data.data)) {
                    SizeFormatUtils.showToast(PublishVideoActivity.this,"网络异常");
                } else {
                    ossToken = data.data;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                SizeFormatUtils.showToast(PublishVideoActivity.this,"网络异常");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        publishButton = (Button) findViewById(R.id.btn_publish);
        contentEditText = (EditText) findViewById(R.id.ap_edt);
        topicTextButton = (TextView) findViewById(R.id.ap_topic_text);
        previewImageView = (ImageView) findViewById(R.id.video_preview_area);
        reselectTextView = (TextView) findViewById(R.id.video_re_select);
        topicNoticeLayout = (RelativeLayout) findViewById(R.id.green_choose_topic_notice);
        backButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        topicTextButton.setOnClickListener(this);
        previewImageView.setOnClickListener(this);
        reselectTextView.setOnClickListener(this);
        contentEditText.setOnClickListener(this);
    }

    /**
     * Creates the progress dialog and the settings store before reading extras. The "m_topic" JSON
     * becomes a TopicItem with the tag "#name#" and goes through applyTopic; an item that fails to
     * parse gives a null tag, so only the existing text is kept. The "m_publish_video" JSON
     * becomes the video, whose file path is loaded into the preview.
     */
    private void initFromIntent() {
        progressDialog = new ProgressDialog(this);

        preferenceStore = AlbumSettingsCache.getInstance(this);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String topicModelJson = bundle.getString("m_topic", "");
                if (!TextUtils.isEmpty(topicModelJson)) {
                    TopicItem item = JSONUtils.toObj(topicModelJson, TopicItem.class);
                    String tag = null;
                    if (item != null) {
                        tag = "#" + item.topicName + "#";
                    }
                    applyTopic(item, tag);
                }
                String videoJson = bundle.getString("m_publish_video", "");
                if (!TextUtils.isEmpty(videoJson)) {
                    video = JSONUtils.toObj(videoJson, Video.class);
                    ImageLoader.with(this).load(video.getFilePath()).into(previewImageView);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the video is replaced here; the topic and the text already in the field are kept.
        String videoJson = intent.getExtras().getString("m_publish_video", "");
        if (!TextUtils.isEmpty(videoJson)) {
            video = JSONUtils.toObj(videoJson, Video.class);
            ImageLoader.with(this).load(video.getFilePath()).into(previewImageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTimeMillis = SystemClock.elapsedRealtime();
        // The topic hint stays visible until the user taps the topic button once, which sets this
        // flag.
        boolean topicTipsHasShown = preferenceStore.getCachedBoolean("green_album_video_publish_topic_tips_shown", false);
        if (topicTipsHasShown) {
            topicNoticeLayout.setVisibility(View.GONE);
        } else {
            topicNoticeLayout.setVisibility(View.VISIBLE);
        }

        CollectEventTracker.trackCollectWithChannelName(5089,6,120,"video");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports whole seconds visible, rounded: for example, resumed 2600 ms ago gives
        // Math.round(2.6) = 3.
        if (resumeTimeMillis > 0) {
            CollectEventTracker.trackCollectWithUseTimeSource(5089, 3, 100,
                    Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000), "video_publish");
            Log.d("CommunityApplication", "--" + "cpuResumeTime" + "----" + Math.round((SystemClock.elapsedRealtime() - resumeTimeMillis) * 1.0f / 1000) + "---" + "source" + "----" + "{\"source\":video_publish}");
            resumeTimeMillis = 0;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The debounce runs before the view is dispatched, so a second tap on any view within one
        // second is ignored.
        if (isFastClick()) {
            return;
        }
        if (vId == R.id.btn_back) {
            showExitDialog();
        } else if (vId == R.id.ap_topic_text) {
            // open topic view
            preferenceStore.putCachedBoolean("green_album_video_publish_topic_tips_shown", true);
            openTopicPicker();
        } else if (vId == R.id.ap_edt) {
            // keep the cursor behind the topic tag
            int start = contentEditText.getSelectionStart();
            if (!TextUtils.isEmpty(topicTag) && contentEditText.getText() != null
                    && !TextUtils.isEmpty(contentEditText.getText().toString())) {
                // Clamped to the text length so setSelection stays in range when the text is
                // shorter than the tag; for example, tag "#abc#" (5) with the field holding "#ab"
                // (3) gives 3.
                int tagLength = Math.min(topicTag.length(), contentEditText.getText().toString().length());
                if (start <= tagLength) {
                    contentEditText.setSelection(tagLength);
                }
            }
        } else if (vId == R.id.video_preview_area) {
            // Opens the album screen, passing along the current topic and video.
            AlbumServiceLocator.startAlbum(this, topic, video, 3);
        } else if (vId == R.id.video_re_select) {
            //re-select video
            SelectImageActivity.startActivityForResult(this, null, 6, video, topic, 2995);
        } else if (vId == R.id.btn_publish) {
            // Publishing needs the video file to still exist on disk; otherwise a message is shown
            // and nothing is saved.
            if (video.getFilePath() != null && !TextUtils.isEmpty(video.getFilePath())
                    && new File(video.getFilePath()).exists()) {
                CollectEventTracker.trackCollectWithChannel(5089, 1, 103, 3);
                publish();
            } else {
                MsgUtils.show(this, "当前视频不存在");
            }
        }
    }

    /**
     * Returns false and records the time when more than 1000 ms have passed since the last
     * accepted click; otherwise it returns true without updating. For example, with clicks at 0,
     * 800 and 1200 ms, the click at 800 is rejected and the one at 1200 is accepted because 1200 -
     * 0 > 1000.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag;
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Shows a non-cancelable progress dialog. With a valid cached token it publishes and closes
     * the screen; otherwise it dismisses the dialog, starts a fresh token request and shows the
     * error toast, so the user can tap publish again once the token arrives.
     */
    private void publish() {
        if (progressDialog != null) {
            progressDialog.setMessage("发布中，请稍后");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (isTokenValid(ossToken)) {
            publishFinally(ossToken);
            finish();
        } else {
            // This requests a new token and keeps the current topic and video.
            requestOssToken();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            SizeFormatUtils.showToast(this,"网络异常");
        }

    }
    

    /**
     * Removes every occurrence of the topic tag from the text, because the topic travels
     * separately in PublishData.topic; for example, "#cats#hello" with tag "#cats#" gives "hello".
     * After saving, a local broadcast with result_code 0 goes out on the same action the exit
     * dialog uses with code 2.
     */
    public void publishFinally(AliOssTokenModel ossToken) {
        String content = "";
        if (contentEditText.getText() != null) {
            content = contentEditText.getText().toString();
            if (!TextUtils.isEmpty(content)
                    && !TextUtils.isEmpty(topicTag)) {
                content = content.replace(topicTag, "");
            }
        }

        PublishData publishData = new PublishData();
        publishData.video = this.video;
        publishData.topic = this.topic;
        publishData.content = content;
        publishData.ossToken = ossToken;
        publishData.genre = 3;
        preferenceStore.saveClassicModelSettings(publishData);
        Intent intent = new Intent("com.norvarel.album.local.result");
        intent.putExtra("result_code", 0);
        LocalBroadcastManager.getInstance(PublishVideoActivity.this).sendBroadcast(intent);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    /**
     * A token counts as usable only if its credentials exist and the access key id, the secret,
     * the security token and the endpoint are all non-empty.
     */
    private boolean isTokenValid(AliOssTokenModel ossToken) {
        return ossToken != null && ossToken.getCredentials() != null
                && !TextUtils.isEmpty(ossToken.getCredentials().getAccessKeyId())
                && !TextUtils.isEmpty(ossToken.getCredentials().getAccessKeySecret())
                && !TextUtils.isEmpty(ossToken.getCredentials().getSecurityToken())
                && !TextUtils.isEmpty(ossToken.getEnd_point());
    }

    /**
     * Passes the current topic, which may be null, so the picker can show the present choice; its
     * answer comes back in onActivityResult under request code 2885.
     */
    private void openTopicPicker() {
        Intent intent = new Intent();
        TopicItem item = null;
        if (this.topic != null) {
            item = this.topic;
        }

        intent.putExtra("current_topic_item_model", JSONUtils.toJSON(item));
        intent.putExtra("current_topic_channel_id", 1);
        intent.setClass(this, TopicActivity.class);
        startActivityForResult(intent, 2885);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is turned into the exit confirmation; super is skipped, so the default back
        // handling does not run here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        CollectEventTracker.trackCollectWithType(5089, 1, 135, 1, "video");
        // Built once and then reused. Its positive button records the event, broadcasts
        // result_code 2 on the shared local action and finishes; the negative button only
        // dismisses.
        if (exitDialog == null) {
            exitDialog = new BaseDialog.Builder(this)
                    .setTitle2((CharSequence) "您确定要退出编辑吗?")
                    .setPositiveText("退出")
                    .setNegativeText("继续编辑")
                    .create();
            exitDialog.setListener(new DialogClickListener() {
                @Override
                public void onNegativeClick(DialogInterface dialog, TextView btn) {
                    super.onNegativeClick(dialog, btn);
                    CollectEventTracker.trackCollectWithType(5089, 1, 135, 3, "video");
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick(DialogInterface dialog, TextView btn) {
                    super.onPositiveClick(dialog, btn);
                    CollectEventTracker.trackCollectWithType(5089, 1, 135, 2, "video");
                    Intent intent = new Intent("com.norvarel.album.local.result");
                    intent.putExtra("result_code", 2);
                    LocalBroadcastManager.getInstance(PublishVideoActivity.this).sendBroadcast(intent);
                    dialog.dismiss();
                    finish();
                }
            });
        }

        if (exitDialog != null && !exitDialog.isShowing()) {
            DialogUtils.showDialogSafely(exitDialog);
        }
    }

    /**
     * Rebuilds the text as the new tag, colored over its full length, followed by the existing
     * text with the previous tag removed. The cursor goes just after the tag, or to the end when
     * there is no tag. The new topic and tag are stored only at the end, so the removal above
     * still uses the old tag.
     */
    private void applyTopic(TopicItem topicModel, String tag) {
       if(contentEditText!=null){
           String content = null;
           if (contentEditText.getText() != null) {
               content = contentEditText.getText().toString();
               if (!TextUtils.isEmpty(content)
                       && !TextUtils.isEmpty(topicTag)) {
                   content = content.replace(topicTag, "");
               }
           }
           SpannableStringBuilder builder = new SpannableStringBuilder();
           if (!TextUtils.isEmpty(tag)) {
               builder.append(tag);
               int color = this.getResources().getColor(R.color.tag_link_textcolor);
               ForegroundColorSpan spanRed = new ForegroundColorSpan(color);
               builder.setSpan(spanRed, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
           }
           if (!TextUtils.isEmpty(content)) {
               builder.append(content);
           }
           contentEditText.setText(builder);
           contentEditText.requestFocus();
           if (!TextUtils.isEmpty(tag)) {
               contentEditText.setSelection(tag.length());
           } else {
               contentEditText.setSelection(builder.length());
           }

           // Backspace with the cursor anywhere from the tag start to just after its end, except
           // at position 0, removes the whole tag in one step and clears topic and topicTag. For
           // example, "#cats#hi" with the cursor at 6: subIndex 0, and 6 <= 0 + 6, so the text
           // becomes "hi" with the cursor at 0. Other keys return false and edit normally.
           contentEditText.setOnKeyListener(new View.OnKeyListener() {
               @Override
               public boolean onKey(View v, int keyCode, KeyEvent event) {
                   if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                       if (!TextUtils.isEmpty(topicTag) && contentEditText.getText() != null
                               && !TextUtils.isEmpty(contentEditText.getText().toString())) {
                           String text = contentEditText.getText().toString();
                           int subIndex = text.indexOf(topicTag, 0);
                           if (subIndex != -1) {
                               int start = contentEditText.getSelectionStart();
                               if (start != 0 && (start >= subIndex)
                                       && (start <= (subIndex + topicTag.length()))) {
                                   // delete the whole topic tag at once
                                   String endText = text.substring(subIndex + topicTag.length());
                                   contentEditText.setText(text.substring(0, subIndex) + endText);
                                   contentEditText.setSelection(subIndex);
                                   topic = null;
                                   topicTag = "";
                                   return true;
                               }

                           }
                       }
                   }
                   return false;
               }
           });
           this.topic = topicModel;
           this.topicTag = tag;
       }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the topic picker's OK result is handled. An item that fails to parse leaves the tag
        // empty, so applyTopic drops the old tag and clears the topic.
        if (requestCode == 2885
                && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                String topicModelJson = data.getExtras().getString("current_topic_item_model");
                if (!TextUtils.isEmpty(topicModelJson)) {
                    TopicItem item = JSONUtils.toObj(topicModelJson, TopicItem.class);
                    String tag = "";
                    if (item != null) {
                        tag = "#" + item.topicName + "#";
                    }
                    applyTopic(item, tag);
                }
            }
        }
    }

    /**
     * Serializes the video and topic to JSON under the extra keys that initFromIntent reads; it
     * does nothing when context is null.
     */
    public static void startActivity(Context context, Video video, TopicItem topicItem) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("m_publish_video", JSONUtils.toJSON(video));
            intent.putExtra("m_topic", JSONUtils.toJSON(topicItem));
            intent.setClass(context, PublishVideoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
