/*
 * Shows a bottom bar whose text and button come from a remote config list, fetched with request id
 * 100318 and the session token. refresh uses the login state to decide whether to reuse the cached
 * lastConfig, hide the bar, or fetch again. onResult hands the list to showConfigs, which picks
 * the login entry for logged-out users or the first non-login entry whose status is false for
 * logged-in users. currentConfig drives the click target and lastConfig caches the login entry.
 * configExhausted stops further fetches for a logged-in user with no entry left, until a
 * logged-out refresh clears it.
 */
package com.fenlano.bumblebee.loginguide.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.qu.open.QX5WebViewActivity;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.AccountHelper;
import com.fenlano.bumblebee.common.util.MainTabNavigator;
import com.fenlano.bumblebee.common.network2.RequestManager2;
import com.fenlano.bumblebee.loginguide.model.LoginGuideConfigModel;
import com.fenlano.bumblebee.start.model.BumblebeeStartModel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BottomFloatView extends FrameLayout implements View.OnClickListener,
                                                            RequestManager2.ResultCallback {

    private TextView contentView;
    private TextView buttonView;
    /**
     * The entry the bar is currently showing; onClick reads it.
     */
    private LoginGuideConfigModel currentConfig;
    /**
     * The last login entry shown. While logged out it is rebound without a request.
     */
    private LoginGuideConfigModel lastConfig;
    /**
     * Set when a logged-in fetch finds no usable entry, and cleared by a logged-out refresh.
     */
    private boolean configExhausted;

    public BottomFloatView(@NonNull Context context) {
        this(context, null);
    }

    public BottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(11497);
        initViews();
        MethodBeat.o(11497);
    }

    private void initViews() {
        MethodBeat.i(11498);
        // When a root is given, inflate attaches the layout and returns that root. rootView is
        // therefore this FrameLayout, and the listener covers the whole bar.
        View rootView = inflate(getContext(), R.layout.view_bottom_float, this);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        buttonView = (TextView) rootView.findViewById(R.id.tv_button);
        rootView.setOnClickListener(this);
        MethodBeat.o(11498);
    }

    public void refresh() {
        MethodBeat.i(11499);
        if (UserSession.isLoggedIn()) {
            if (configExhausted) {
                MethodBeat.o(11499);
                return;
            }
            // Hides the bar before fetching if nothing is shown yet or it still shows the cached
            // login text, so that text is not left visible while the new list loads.
            if (TextUtils.isEmpty(contentView.getText().toString()) || (lastConfig != null && TextUtils.equals(lastConfig.getContent(), contentView.getText().toString()))) {
                setVisibility(GONE);
            }
            getConfig();
        } else {
            // Logging out allows fetching again. With a cached login entry the bar is rebound and
            // shown without a request.
            configExhausted = false;
            if (lastConfig != null) {
                bindConfig(lastConfig);
                setVisibility(VISIBLE);
            } else {
                getConfig();
            }
        }
        MethodBeat.o(11499);
    }

    public void getConfig() {
        MethodBeat.i(11500);
        NameValueUtils nameValueUtils = NameValueUtils.create();
        nameValueUtils.put("token", UserSession.getToken());
        // The token is the only parameter sent, and the response comes back to onResult on this
        // view.
        RequestManager2.get(BaseApplication.getInstance(), 100318, nameValueUtils.build(), this);
        MethodBeat.o(11500);
    }

    @Override
    public void onClick(View v) {
        MethodBeat.i(11501);
        // tryLogin is expected to handle the logged-out path itself, so nothing else runs here.
        if (AccountHelper.tryLogin(getContext())) {
            MethodBeat.o(11501);
            return;
        }
        // An entry whose bottomBar is login has no target here. A non-empty url wins over the tab.
        // For example, a tab name with an empty url opens that tab, and the same entry with a url
        // opens the web page instead.
        if (currentConfig != null && !TextUtils.equals(currentConfig.getBottomBar(), "login")) {
            if (TextUtils.isEmpty(currentConfig.getUrl())) {
                if (!TextUtils.isEmpty(currentConfig.getBottomBar())) {
                    MainTabNavigator.openTab(getContext(), currentConfig.getBottomBar());
                }
            } else {
                QX5WebViewActivity.start(getContext(), currentConfig.getUrl());
            }
            MethodBeat.o(11501);
            return;
        }
        MethodBeat.o(11501);
    }

    @Override
    public void onResult(boolean isSuccess, int code, int requestId, String msg, Object data) {
        MethodBeat.i(11502);
        // Other request ids are ignored. Failure, a non-zero code, null data, or a null or empty
        // list all hide the bar.
        if (100318 == requestId) {
            if (isSuccess && code == 0 && data != null) {
                BumblebeeStartModel model = (BumblebeeStartModel) data;
                if (model != null && model.getGuideConfigModels() != null && !model.getGuideConfigModels().isEmpty()) {
                    showConfigs(model.getGuideConfigModels());
                } else {
                    setVisibility(GONE);
                }
            } else {
                setVisibility(GONE);
            }
        }
        MethodBeat.o(11502);
    }

    private void showConfigs(List<LoginGuideConfigModel> models) {
        MethodBeat.i(11503);
        if (models == null) {
            MethodBeat.o(11503);
            return;
        }
        // Logged out: the first entry whose bottomBar is login is shown and cached as lastConfig.
        // If there is none, the bar is hidden.
        if (!UserSession.isLoggedIn()) { // not login
            for (LoginGuideConfigModel model : models) {
                if (TextUtils.equals("login", model.getBottomBar())) {
                    bindConfig(model);
                    currentConfig = model;
                    lastConfig = model;
                    setVisibility(VISIBLE);
                    MethodBeat.o(11503);
                    return;
                }
            }
            setVisibility(GONE);
            MethodBeat.o(11503);
            return;
        }
        // Logged in: the first non-login entry with status false is shown, and lastConfig is left
        // alone. For example, entries [login, a with status true, b with status false] show b.
        for (LoginGuideConfigModel model : models) {
            if (!TextUtils.equals(model.getBottomBar(), "login") && !model.isStatus()) {
                bindConfig(model);
                setVisibility(VISIBLE);
                currentConfig = model;
                MethodBeat.o(11503);
                return;
            }
        }
        // No candidate was found, so the view is marked exhausted and refresh skips fetching until
        // a logged-out refresh.
        configExhausted = true;
        setVisibility(GONE);
        MethodBeat.o(11503);
    }

    private void bindConfig(LoginGuideConfigModel config) {
        MethodBeat.i(11504);
        // A null config leaves the current text and button as they are.
        if (config != null) {
            contentView.setText(buildHighlightText(config.getContent()));
            buttonView.setText(config.getButtonText());
        }
        MethodBeat.o(11504);
    }

    private SpannableStringBuilder buildHighlightText(String text) {
        MethodBeat.i(11505);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            // Only the first match, a run of digits followed by the literal suffix, is colored. In
            // a text with two such amounts only the earlier one is highlighted. Null or empty text
            // returns an empty builder, which clears the view.
            String pattern = "[0-9]+金币";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(text);
            ssb.append(text);
            if (m.find()) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD037")), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        MethodBeat.o(11505);
        return ssb;
    }
}
