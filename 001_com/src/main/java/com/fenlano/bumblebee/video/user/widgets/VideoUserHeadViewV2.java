/*
 * Header view for a user's video page that shows an avatar and nickname over a fixed background
 * image, plus a back button. The constructor inflates the layout into this LinearLayout, wires the
 * back button, attaches and starts a VideoUserHeadPresenter, then loads the background. Later,
 * loadUser(uid) asks the presenter for the user, and the presenter answers through showUserInfo.
 * Back taps go to the OnBackClickListener given to setCallback. The empty, error, loading and
 * failure callbacks do nothing, so the header simply keeps its current content.
 */
package com.fenlano.bumblebee.video.user.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.widgets.ShowCircleImageView;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.user.presenter.VideoUserHeadContract;
import com.fenlano.bumblebee.video.user.presenter.VideoUserHeadPresenter;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;

public class VideoUserHeadViewV2 extends LinearLayout implements View.OnClickListener, VideoUserHeadContract.VideoUserHeadView {

    private VideoUserHeadPresenter presenter;

    private OnBackClickListener callback;
    private ImageView backButton;
    private NetworkImageView userBgView;
    private ShowCircleImageView avatarView;
    private TextView nicknameView;

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs exactly once
     * per instance whichever one is used.
     */
    public VideoUserHeadViewV2(Context context) {
        this(context,null);
    }

    public VideoUserHeadViewV2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoUserHeadViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(1434);
        initView();
        MethodBeat.o(1434);
    }

    private void initView() {
        MethodBeat.i(1435);
        // Passing this as the parent attaches the inflated children directly to this view, so root
        // is this view and the findViewById calls search its subtree.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.video_view_user_head_v2,this);
        backButton = root.findViewById(R.id.iv_back);
        userBgView = root.findViewById(R.id.iv_user_bg);
        avatarView = root.findViewById(R.id.iv_avatar);
        nicknameView = root.findViewById(R.id.tv_nickname);

        backButton.setOnClickListener(this);
        // The presenter is attached and started during construction, before any caller can call
        // setCallback or loadUser.
        attachPresenter();
        loadBackground();
        MethodBeat.o(1435);
    }

    private void loadBackground() {
        MethodBeat.i(1436);
        userBgView.setImage("https://cdn.example/png/bomblebee_video_user_head_bg.png");
        MethodBeat.o(1436);
    }

    private void attachPresenter() {
        MethodBeat.i(1437);
        // The null and isViewAttached checks make a second call harmless: it reuses the existing
        // presenter and does not attach or start it again.
        if(presenter == null){
            presenter = new VideoUserHeadPresenter();
        }
        if(!presenter.isViewAttached()){
            presenter.attachView(this);
            presenter.start();
        }
        MethodBeat.o(1437);
    }

    public void loadUser(String uid){
        MethodBeat.i(1438);
        // A null or empty uid sends no request, and the header keeps whatever it last showed.
        if(presenter != null && !TextUtils.isEmpty(uid)){
            this.presenter.requestUserInfo(uid);
        }
        MethodBeat.o(1438);
    }

    public void setCallback(OnBackClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void showEmptyView(String message) {
    }

    @Override
    public void showExceptionView(String message) {
    }

    @Override
    public void showLoadingView() {
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(1439);
        // Only the back button registers this listener. The click goes to whatever listener
        // setCallback last stored.
        if(v.getId() == R.id.iv_back){
            callback.onBackClick();
        }
        MethodBeat.o(1439);
    }

    @Override
    public void showUserInfo(CommunityUserModel model) {
        MethodBeat.i(1440);
        // The chain sets the default avatar as the error image and a placeholder image, then
        // requests the model's avatar.
        avatarView.setError(R.mipmap.common_ic_avatar_default)
                .setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
                .setImage(model.getAvatar());
        nicknameView.setText(model.getNickname());
        MethodBeat.o(1440);
    }

    @Override
    public void onLoadUserFailed() {
    }

    public Activity getHostActivity() {
        MethodBeat.i(1441);
        // Assumes the view was inflated with an Activity context. Any other Context type makes
        // this cast throw ClassCastException.
        Activity activity = (Activity) getContext();
        MethodBeat.o(1441);
        return activity;
    }

    public interface OnBackClickListener{
        void onBackClick();
    }
}
