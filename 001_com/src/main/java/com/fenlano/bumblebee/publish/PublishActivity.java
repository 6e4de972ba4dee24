/*
 * Screen for publishing one video with an optional note. It reads a Video from the launching
 * intent, shows its cover, keeps a character counter and hands the video to a PublishPresenter
 * when the publish button is pressed. The presenter is created and attached to this activity in
 * doBeforeInit and answers through the View2 callbacks. Those callbacks show or dismiss the shared
 * loading dialog and toast errors, and on success they post a PublishSuccessEvent and open the
 * user's home page. onResume and onPause bracket page-use reporting through resumeTime, and the
 * back button asks for confirmation before finishing.
 */
package com.fenlano.bumblebee.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.platform.album.model.Video;
import com.norvarel.qkui.dialog.BaseDialog;
import com.norvarel.qkui.dialog.callback.DialogClickListener;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.statusbar.StatusBarConfig;
import com.fenlano.bumblebee.common.publish.PublishSuccessEvent;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.LoadingDialog;
import com.fenlano.bumblebee.publish2.PublishContract;
import com.fenlano.bumblebee.publish2.PublishPresenter;
import com.fenlano.bumblebee.upload.PublishConentTask;
import com.fenlano.bumblebee.video.VideoPreviewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Reached through the router path "/publish_activity"; callers must put the video under the
 * "video" extra, since doBeforeInit reads it from there.
 */
@Route(value = "/publish_activity")
public class PublishActivity extends BaseActivity implements TextWatcher, View.OnClickListener, PublishContract.View2 {
    private TextView numText;
    private EditText inputEditText;
    private NetworkImageView coverImage;
    /**
     * Set only from the "video" Parcelable extra; when the extra is missing it stays null, no
     * cover is loaded and publishing does nothing.
     */
    private Video video;
    /**
     * Created once in doBeforeInit with this activity attached as its view, so its results come
     * back through the View2 methods below.
     */
    private PublishPresenter presenter;
    /**
     * Created lazily by the first showLoadingDialog call and reused for later publishes.
     */
    private LoadingDialog loadingDialog;
    /**
     * Elapsed-realtime timestamp of the last onResume; zero means there is nothing pending to
     * report.
     */
    private long resumeTime;

    @Override
    public void initWidgets() {
        MethodBeat.i(2347);
        super.initWidgets();
        numText = (TextView) findViewById(R.Id.tv_num);
        inputEditText = (EditText) findViewById(R.Id.et_input);
        coverImage = (NetworkImageView) findViewById(R.Id.imv_cover);

        // This activity is its own watcher, so afterTextChanged updates the counter on every edit.
        inputEditText.addTextChangedListener(this);
        findViewById(R.Id.imv_back).setOnClickListener(this);
        coverImage.setOnClickListener(this);
        findViewById(R.Id.tv_publish).setOnClickListener(this);

        // The cover loads only if doBeforeInit has already read the video; the image comes from
        // the video's local file path.
        if (video != null) {
            coverImage.noDefaultLoadImage().setImage(video.getFilePath());
        }
        MethodBeat.o(2347);
    }

    @Override
    public void doBeforeInit() {
        MethodBeat.i(2348);
        super.doBeforeInit();
        Intent it = getIntent();
        if (it != null) {
            video = it.getParcelableExtra("video");
        }

        // The null check stops a repeated call from creating and attaching a second presenter.
        if (presenter == null) {
            presenter = new PublishPresenter();
            presenter.initialize();
            presenter.attachView(this);
        }
        MethodBeat.o(2348);
    }

    @Override
    public void doAfterInit() {
        MethodBeat.i(2349);
        super.doAfterInit();
        // Page-view exposure is reported once, after initialization.
        EventTracker.reportShow("publish", "view_page");
        MethodBeat.o(2349);
    }

    @Override
    public int getLayoutView() {
        return R.Layout2.activity_publish;
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        MethodBeat.i(2350);
        StatusBarConfig config = new StatusBarConfig.Builder().setFitsSystemWindows(true).setBarColor(Color.WHITE)
                .build();
        MethodBeat.o(2350);
        return config;
    }

    @Override
    protected void onResume() {
        MethodBeat.i(2351);
        super.onResume();
        // Uses the monotonic clock, so wall-clock changes while the page is open do not affect the
        // stored value.
        resumeTime = SystemClock.elapsedRealtime();
        MethodBeat.o(2351);
    }

    @Override
    protected void onPause() {
        MethodBeat.i(2352);
        super.onPause();
        reportPageUseTime();
        MethodBeat.o(2352);
    }

    /**
     * Reports the timestamp saved by onResume, then resets it to zero so a second pause without a
     * resume in between reports nothing.
     */
    private void reportPageUseTime() {
        MethodBeat.i(2353);
        if (resumeTime > 0) {
            EventTracker.reportDuration("publish", "page_use_time", resumeTime);
            resumeTime = 0;
        }
        MethodBeat.o(2353);
    }

    @Override
    public void onClick(View view) {
        MethodBeat.i(2354);
        if (view.getId() == R.Id.imv_back) {
            showExitDialog();

        } else if (view.getId() == R.Id.tv_publish) {
            submitPublish();

        } else if (view.getId() == R.Id.imv_cover) {
            openVideoPreview();
        }
        MethodBeat.o(2354);
    }

    private void showExitDialog() {
        MethodBeat.i(2355);
        // Positive finishes the activity; negative only dismisses the dialog and leaves the page
        // open.
        BaseDialog dialog = new BaseDialog.Builder(this)
                .setTitle2("提示")
                .setMessage("确定退出？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setListener(new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, TextView view) {
                        MethodBeat.i(2345);
                        super.onPositiveClick(dialog, view);
                        finish();
                        MethodBeat.o(2345);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, TextView view) {
                        MethodBeat.i(2346);
                        super.onNegativeClick(dialog, view);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        MethodBeat.o(2346);
                    }
                })
                .create();
        dialog.show();
        MethodBeat.o(2355);
    }

    private void openVideoPreview() {
        MethodBeat.i(2356);
        Intent it = new Intent(this, VideoPreviewActivity.class);
        // The video is passed on as a JSON string under "video_data", not as the Parcelable this
        // screen received.
        it.putExtra("video_data", JSONUtils.toJson(video));
        startActivity(it);
        MethodBeat.o(2356);
    }

    private void submitPublish() {
        MethodBeat.i(2357);
        // The note stays null if the input view was never found, and the status below treats that
        // like an empty note.
        String note = null;
        if (inputEditText != null) {
            note = inputEditText.getText().toString();
        }
        // Without a "video" extra there is nothing to publish.
        if (video == null) {
            MethodBeat.o(2357);
            return;
        }
        // The note is carried on the Video object itself, so the presenter receives both in one
        // argument.
        video.extraNote = note;
        if (presenter != null) {
            presenter.publish(video);
        }

        // An empty note gives "000" and any text gives "100"; for example, typing "hi" reports
        // status "100" with type "video". Nothing is reported when the video is null, because of
        // the return above.
        String status = TextUtils.isEmpty(note) ? "000" : "100";
        EventTracker.reportClickEvent("publish", "publish_submit", StringJsonBuilder.create().put("status", status).put("type", "video").getParams());
        MethodBeat.o(2357);
    }

    private void showLoadingDialog() {
        MethodBeat.i(2358);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage("发布中...");
        loadingDialog.show();
        MethodBeat.o(2358);
    }

    private void dismissLoadingDialog() {
        MethodBeat.i(2359);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        MethodBeat.o(2359);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        MethodBeat.i(2360);
        // A null editable counts as zero; with 12 characters the label reads "12/60".
        int len = editable == null ? 0 : editable.length();
        if (numText != null) {
            numText.setText(len + "/60");
        }
        MethodBeat.o(2360);
    }

    @Override
    public void showLoadingView() {
        MethodBeat.i(2361);
        showLoadingDialog();
        MethodBeat.o(2361);
    }

    @Override
    public void showEmptyView(String emptyString) {
        MethodBeat.i(2362);
        // An empty result from the presenter also closes the publishing dialog.
        dismissLoadingDialog();
        MethodBeat.o(2362);
    }

    @Override
    public void showNormalView() {
    }

    @Override
    public void showExceptionView(String exceptionString) {
        MethodBeat.i(2363);
        ToastHelper.showLongToast(exceptionString);
        MethodBeat.o(2363);
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    public void updateAccessToken(PublishConentTask task) {

    }

    @Override
    public void publishSuccess() {
        MethodBeat.i(2364);
        ToastHelper.showLongToast("发布成功");
        dismissLoadingDialog();

        // Posted on the default EventBus so subscribers to PublishSuccessEvent elsewhere can
        // react; this activity is not finished here.
        PublishSuccessEvent event = new PublishSuccessEvent();
        EventBus.getDefault().post(event);
        // Opens the current user's home page, keyed by the session uid.
        Router.build("/video/user_home").with("member_id", UserSession.getUid()).go(this);
        MethodBeat.o(2364);
    }

    @Override
    public void publishFail() {
        MethodBeat.i(2365);
        dismissLoadingDialog();
        MethodBeat.o(2365);
    }
}
