/*
 * Shows the current user's avatar and nickname, and whether a phone number and WeChat are bound,
 * and handles taps on back, phone binding and WeChat binding. initWidgets looks up the views and
 * reports a page view. onResume calls refreshUserInfo every time, so the display is re-read from
 * AccountHelper and UserSession whenever the screen returns to the front. setListener routes five
 * views to onClick, which drops throttled fast clicks and then dispatches by view id. WeChat
 * binding runs through LoginService with the session token, and on success it stores the updated
 * user in the session and redraws.
 */
package com.fenlano.bumblebee.personal.setting;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.annotation.Route;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.ui.LoginUiManager;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.open.qbase.user.UserSession;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.ClickThrottle;
import com.fenlano.bumblebee.common.util.EventTracker;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.common.widgets.ShowCircleImageView;
import com.fenlano.bumblebee.personal.R;

@Route(value = {"/personal/user_info_setting"})
public class PersonalUserInfoSettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PersonalUserInfoSettingActivity.class.getSimpleName();
    private ShowCircleImageView avatarView;
    private TextView nicknameView;
    // Last avatar URL loaded into avatarView. Because it starts empty, the first non-empty URL
    // from AccountHelper is loaded, and later refreshes reload only when the URL differs.
    private String avatarUrl = "";
    private TextView phoneStateView;
    private TextView wechatStateView;

    @Override
    public int getLayoutView() {
        return R.layout.personal_activity_user_info_setting;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidgets() {
        MethodBeat.i(39);
        super.initWidgets();
        avatarView = findViewById(R.id.iv_user_avatar);
        nicknameView = findViewById(R.id.tv_user_nickname);
        phoneStateView = findViewById(R.id.tv_bind_phone_state);
        wechatStateView = findViewById(R.id.tv_bind_we_chat_state);
        reportPageView();
        MethodBeat.o(39);
    }

    private void reportPageView() {
        MethodBeat.i(40);
        EventTracker.reportPageView("personal_information");
        MethodBeat.o(40);
    }

    @Override
    protected void onResume() {
        MethodBeat.i(41);
        super.onResume();
        refreshUserInfo();
        MethodBeat.o(41);
    }

    /**
     * 刷新个人信息
     */
    private void refreshUserInfo() {
        MethodBeat.i(42);
        // The second test assigns the current URL to avatarUrl before checking it, so the cache
        // follows AccountHelper even when the new URL is empty. Example: with cached "" and
        // current "u1", u1 is loaded; with cached "u1" and current "", the cache is cleared but
        // nothing is loaded, so the previous image stays; equal URLs skip the image call.
        if (!TextUtils.equals(avatarUrl, AccountHelper.getAvatarUrl()) && !TextUtils.isEmpty(avatarUrl = AccountHelper.getAvatarUrl())) {
            avatarView
                    .setError(R.drawable.common_ic_avatar_default)
                    .setPlaceHolder(R.drawable.common_ic_avatar_placeholder)
                    .setImage(avatarUrl);
        }
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the 未知 label.
        if (!TextUtils.isEmpty(AccountHelper.getNickname())) {
            nicknameView.setText(AccountHelper.getNickname());
        } else {
            nicknameView.setText("未知");
        }
        // A non-empty phone string counts as bound: the label switches and the arrow is hidden.
        // Otherwise the arrow shows beside the 去绑定 prompt.
        if (!TextUtils.isEmpty(AccountHelper.getUserPhone())) {
            phoneStateView.setText("已绑定");
            phoneStateView.setTextColor(getResources().getColor(R.color.bind_we_chat));
            setArrowVisible(true, findViewById(R.id.iv_arrow_tel_num));
        } else {
            phoneStateView.setText("去绑定");
            phoneStateView.setTextColor(getResources().getColor(R.color.unbind_we_chat));
            setArrowVisible(false, findViewById(R.id.iv_arrow_tel_num));
        }
        // The WeChat state comes from the session user's flag, which the bindWechat success path
        // sets before calling this method again.
        if (UserSession.getUser().isWechatBound()) {
            wechatStateView.setText("已绑定");
            wechatStateView.setTextColor(getResources().getColor(R.color.bind_we_chat));
            setArrowVisible(true, findViewById(R.id.iv_arrow_wx));
        } else {
            wechatStateView.setText("去绑定");
            wechatStateView.setTextColor(getResources().getColor(R.color.unbind_we_chat));
            setArrowVisible(false, findViewById(R.id.iv_arrow_wx));
        }
        MethodBeat.o(42);
    }

    /**
     * 隐藏显示箭头
     *
     * @param flag     true 表示隐藏 false 表示显示
     * @param viewById 当前的view
     */
    private void setArrowVisible(boolean flag, View viewById) {
        MethodBeat.i(43);
        // A null view is ignored. INVISIBLE keeps the arrow's space in the layout, so the row does
        // not shift.
        if (viewById != null) {
            viewById.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
        }
        MethodBeat.o(43);
    }


    private void setClickListeners(@IdRes int... resIds) {
        MethodBeat.i(44);
        // Each id must exist in this layout, because the looked-up view is used without a null
        // check. A null or empty array registers nothing.
        if (resIds != null && resIds.length > 0) {
            for (int i = 0; i < resIds.length; i++) {
                View view = findViewById(resIds[i]);
                view.setOnClickListener(this);
            }
        }
        MethodBeat.o(44);
    }

    /**
     * 设置监听
     */
    @Override
    public void setListener() {
        MethodBeat.i(45);
        super.setListener();
        setClickListeners(R.id.iv_back, R.id.ll_user_avatar, R.id.ll_user_nickname, R.id.ll_tel_num, R.id.ll_we_chat);
        MethodBeat.o(45);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(46);
        // Throttled taps return early, making the same MethodBeat.o call as the normal exit.
        if (ClickThrottle.isFastClick()) {
            MethodBeat.o(46);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_user_avatar) {

        } else if (id == R.id.ll_user_nickname) {

        } else if (id == R.id.ll_tel_num) {
            bindPhone();
        } else if (id == R.id.ll_we_chat) {
            bindWechat();
        }
        MethodBeat.o(46);
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        MethodBeat.i(47);
        // When WeChat is already bound, a toast is shown and no request is sent.
        if (UserSession.getUser().isWechatBound()) {
            LoginConfig.showToast(this, "您已经绑定微信了");
            MethodBeat.o(47);
            return;
        }
        LoginService.getInstance().bindWechat(this, UserSession.getToken(), new LoginCallback<ApiResponse2>() {
            @Override
            public void onSuccess(ApiResponse2 apiResponse2) {
                MethodBeat.i(36);
                // The cached model from LoginConfig is marked bound and stored in UserSession, so
                // the isWechatBound check in refreshUserInfo now shows 已绑定.
                UserModel userModel = LoginConfig.getInstance().getUserModel();
                userModel.setWechatBound(1);
                UserSession.setUser(userModel);
                LoginConfig.showToast(PersonalUserInfoSettingActivity.this, "微信绑定成功");
                refreshUserInfo();
                MethodBeat.o(36);
            }

            @Override
            public void onFailure(Throwable throwable) {
                MethodBeat.i(37);
                // Failure shows the throwable's message as a toast; cancel leaves the screen
                // unchanged.
                LoginConfig.showToast(PersonalUserInfoSettingActivity.this, throwable.getMessage());
                MethodBeat.o(37);
            }

            @Override
            public void onCancel() {
            }
        });
        MethodBeat.o(47);
    }

    /**
     * 绑定电话号
     */
    private void bindPhone() {
        MethodBeat.i(48);
        // No result is read back here; the phone state is re-read from AccountHelper in onResume.
        LoginUiManager.openBindTel(this);
        MethodBeat.o(48);
    }

    /**
     * 页面回调
     *
     * @param requestCode 需要此code
     * @param resultCode  返回此结果码
     * @param data        回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MethodBeat.i(49);
        super.onActivityResult(requestCode, resultCode, data);

        MethodBeat.o(49);
    }
}
