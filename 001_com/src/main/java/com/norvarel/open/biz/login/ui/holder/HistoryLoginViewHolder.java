/*
 * Lists the user's previous login ways as tappable rows and routes each tap by the way's type. The
 * constructor stores the list and an optional warning. onCreate inflates one row per entry,
 * marking the first row, and shows the warning if it is non-empty. A "qtt_login" row logs in
 * directly through LoginService and finishes the activity on success. Other types hand control to
 * the listener to switch to the matching login way.
 */
package com.norvarel.open.biz.login.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ViewEffectUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.history.LoginWay;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.JFLoginActivity;
import com.norvarel.open.biz.login.ui.util.HolderUtil;
import com.norvarel.open.biz.login.ui.util.LoginEventReporter;
import com.norvarel.open.biz.login.ui.widget.touch.ButtonTouchListener;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;

import java.util.List;

/**
 * <p>
 * 类描述：历史登录账号列表
 */

public class HistoryLoginViewHolder extends V2BaseLoginViewHolder {

    @BindView(R.id.ll_history_login_container)
    LinearLayout ll_history_login_container;
    @BindView(R.id.tv_history_login_warning)
    TextView tv_history_login_warning;
    @BindView(R.id.btn_other_login)
    Button tvOtherLogin;

    /**
     * Stored as passed in and read once, in onCreate.
     */
    private final List<LoginWay> items;
    private String warning;

    public HistoryLoginViewHolder(Context context, View root, LoginActionListener listener,
                                  List<LoginWay> items, String warning) {
        // Uses setup rather than setupWithGuide and sets no pagePath of its own. The list and
        // warning are assigned only after setup returns.
        super.setup(context, root, listener);
        this.items = items;
        this.warning = warning;

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (items != null && !items.isEmpty()) {
            // Rows are added in list order, and only the first (i == 0) shows the login tag.
            for (int i = 0; i < items.size(); i++) {
                final LoginWay way = items.get(i);
                // The row is inflated against the container without being attached, so it gets the
                // container's layout params; it is then added explicitly with addView.
                LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate
                        (R.layout.item_view_history_login, ll_history_login_container, false);

                ImageView iv_avatar = (ImageView) item.findViewById(R.id.iv_avatar);
                TextView tv_account_name = (TextView) item.findViewById(R.id.tv_account_name);
                TextView tv_account_description = (TextView) item.findViewById(R.id.tv_account_description);
                View view_tag = item.findViewById(R.id.view_tag);

                ImageLoader.get(context).options().load(way.getAvatarUrl()).into(iv_avatar);
                tv_account_name.setText(way.getTitle());
                tv_account_description.setText(way.getDescription());
                // 显示登录标记
                if (i == 0) {
                    view_tag.setVisibility(View.VISIBLE);
                }
                ll_history_login_container.addView(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选中历史登录列表中的item,跳转不同的登录Holder逻辑
                        switch (way.getType()) {
                            case "qtt_login":
                                // The callback finishes the host on success only. Failure and
                                // completion are ignored, so a failed login leaves the screen as
                                // it was.
                                LoginService.getInstance().login(context, new LoginCallback<ApiResponse2<UserModel>>() {
                                    @Override
                                    public void onSuccess(ApiResponse2<UserModel> response) {
                                        // Finishing happens only when the context is an Activity.
                                        if (context instanceof Activity) {
                                            ((Activity) context).finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }

                                }, false);
                                break;
                            case "one_step_login":
                                if (listener != null) {
                                    listener.onSwitchLoginWay(2);
                                }
                                break;
                            case "weixin_login":
                                if (listener != null) {
                                    listener.onWechatLogin();
                                }
                                break;
                            // Unknown types fall through with "phone_login" to account login,
                            // which passes the row's param.
                            case "phone_login":
                            default:
                                if (listener != null) {
                                    listener.onSwitchToAccount(0, way.getParam());
                                }
                                break;
                        }

                    }
                });
            }
        }
        // The warning is shown only when it is non-null and non-empty.
        if (!TextUtils.isEmpty(warning)) {
            tv_history_login_warning.setVisibility(View.VISIBLE);
            tv_history_login_warning.setText(warning);
        }
        tvOtherLogin.setOnTouchListener(new ButtonTouchListener());
        hideOtherWay();
        // An empty tag is set on the protocol text, unlike the "account_login" and "fast_login"
        // tags used elsewhere.
        HolderUtil.setPageTag(tvProtocol, "");
    }

    @Override
    public void onAttach() {
        super.onAttach();
        ViewEffectUtil.apply(tvOtherLogin);
    }

    @OnClick(R.id.btn_other_login)
    public void toOtherLogin() {
        LoginEventReporter.report(pagePath, "to_other_click",JFLoginActivity.pageFrom,JFLoginActivity.eventFrom);
        if (listener != null) {
            listener.onSwitchLoginWay(0);
        }
    }
}
