/*
 * Receives WeChat open SDK results: onCreate and onNewIntent hand the delivered intent to an
 * IWXAPI, which calls back onReq or onResp. Only pay responses are acted on; their error code and
 * extData go to QlovePluginLauncher.startWechatPay, and the activity then finishes. Requests and
 * other response types are ignored.
 */
package com.fenlano.bumblebee.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenlano.bumblebee.plugin.bridge.QlovePluginLauncher;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which depends on onCreate having run first.
     */
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodBeat.i(11453);

        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);

        MethodBeat.o(11453);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodBeat.i(11454);

        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery before the SDK parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);

        MethodBeat.o(11454);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MethodBeat.i(11455);

        Logger.error("WXEntryActivity p onResp");
        if (resp != null) {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                String extInfo = null;
                // extData is read only from a PayResp; any other object with the pay type passes
                // null.
                if (resp instanceof PayResp) {
                    extInfo = ((PayResp) resp).extData;
                }

                Logger.error("WXEntryActivity p onResp pay");
                QlovePluginLauncher.startWechatPay(resp.errCode, extInfo);
                // The activity finishes only after a pay response; any other response leaves it
                // open.
                finish();
            }
        }

        MethodBeat.o(11455);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MethodBeat.at(this, hasFocus);
    }
}
