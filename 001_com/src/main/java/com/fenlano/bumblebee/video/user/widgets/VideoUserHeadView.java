/*
 * Shows a profile header with avatar, nickname and video count. Construction inflates the layout
 * into this view, then creates a CommunityUserPresenter and attaches this view to it. loadUser
 * asks the presenter for a member, and the showUser and showEmpty callbacks fill the views. The
 * loading, message, exception and click callbacks do nothing. getHostActivity casts the context,
 * so a context that is not an Activity throws ClassCastException.
 */
package com.fenlano.bumblebee.video.user.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.video.R;
import com.fenlano.bumblebee.video.user.model.CommunityUserModel;
import com.fenlano.bumblebee.video.user.presenter.CommunityUserPresenter;
import com.fenlano.bumblebee.video.user.presenter.UserContract;

public class VideoUserHeadView extends LinearLayout implements View.OnClickListener, UserContract.View2 {
  private CommunityUserPresenter presenter;
  private NetworkImageView avatarView;
  private TextView nicknameView;
  private TextView workCountView;

  public VideoUserHeadView(Context context) {
    this(context, null);
  }

  public VideoUserHeadView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other two constructors chain here, so views and presenter are set up once per instance.
   */
  public VideoUserHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodBeat.i(2274);
    initViews();
    MethodBeat.o(2274);
  }

  private void initViews() {
    MethodBeat.i(2275);
    // Passing this as root attaches the layout as children, so the lookups below search the
    // inflated tree.
    View root = LayoutInflater.from(getContext()).inflate(R.layout.video_view_user_head, this);
    avatarView = root.findViewById(R.id.iv_avatar);
    nicknameView = root.findViewById(R.id.tv_nickname);
    workCountView = root.findViewById(R.id.tv_work_num);
    initPresenter();
    MethodBeat.o(2275);
  }

  private void initPresenter() {
    MethodBeat.i(2276);
    // These guards stop a repeat call from creating a second presenter or attaching twice;
    // initialize runs only when attaching.
    if (presenter == null) {
      presenter = new CommunityUserPresenter();
    }
    if (!presenter.isViewAttached()) {
      presenter.attachUserView(this);
      presenter.initialize();
    }
    MethodBeat.o(2276);
  }

  /**
   * Does nothing when memberId is null or empty. An empty type becomes "video", and the signed-in
   * user's own uid always forces "ugc", so loadUser(ownUid, "video") requests "ugc".
   */
  public void loadUser(String memberId, String type) {
    MethodBeat.i(2277);
    if (presenter != null && !TextUtils.isEmpty(memberId)) {
      if (TextUtils.isEmpty(type)) {
        type = "video";
      }
      // the signed-in user's own profile is requested as "ugc"
      if (TextUtils.equals(memberId, UserSession.getUid())) {
        type = "ugc";
      }
      presenter.requestUser(memberId, type);
    }
    MethodBeat.o(2277);
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public void showLoadingView() {

  }

  @Override
  public void showEmptyView(String msg) {

  }

  @Override
  public void showNormalView() {

  }

  @Override
  public void showExceptionView(String msg) {

  }

  @Override
  public void showUser(CommunityUserModel data) {
    MethodBeat.i(2278);
    // data must be non-null, because getAvatar is called on it directly.
    avatarView
        .setError(R.mipmap.common_ic_avatar_default)
        .setPlaceHolder(R.mipmap.common_ic_avatar_placeholder)
        .setImage(data.getAvatar());

    nicknameView.setText(data.getNickname());
    // Appending "" turns the count into text; passing the int itself to setText would treat it as
    // a string resource id.
    workCountView.setText(data.getVideoCount() + "");
    MethodBeat.o(2278);
  }

  /**
   * Fallback with no user: label 未知, default avatar as background, count zero.
   */
  public void showUnknownUser() {
    MethodBeat.i(2279);
    nicknameView.setText("未知");
    avatarView.setBackgroundResource(R.mipmap.common_ic_avatar_default);
    workCountView.setText("0");
    MethodBeat.o(2279);
  }

  @Override
  public void showEmpty() {
    MethodBeat.i(2280);
    showUnknownUser();
    MethodBeat.o(2280);
  }

  @Override
  public Activity getHostActivity() {
    MethodBeat.i(2281);
    Activity activity = (Activity) getContext();
    MethodBeat.o(2281);
    return activity;
  }
}
