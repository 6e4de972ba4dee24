package com.norvarel.open.biz.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.open.biz.login.LoginService;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Where WeChat returns after an authorization (the app's .wxapi.WXEntryActivity extends it): the
 * answer goes to LoginService, then the page closes.
 */
public class LoginWXEntryActivity extends Activity implements com.tencent.mm.opensdk.openapi.IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds its own API with the same app id as LoginService, because handleIntent needs one.
        api = WXAPIFactory.createWXAPI(this, LoginService.getInstance().wxAppId(), true);
        // The intent is not a WeChat one, so no answer will be handled; close at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the newest intent as the current one, so getIntent matches what was handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The answer is handed over before the page finishes.
        LoginService.getInstance().onWechatResp(resp);
        finish();
    }
}
