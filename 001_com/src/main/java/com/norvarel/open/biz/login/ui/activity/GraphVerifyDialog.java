package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvarel.cydarex.dialog.BaseDialog;
import com.norvarel.cydarex.ui.imageloader.ImageLoader;
import com.norvarel.open.biz.login.LoginService;
import com.norvarel.open.biz.login.callback.LoginCallback;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.util.LoginConfig;
import com.norvarel.platform.album.request.ApiResponse2;

/**
 * Picture captcha asked for before more SMS codes are sent (server code 40171): the typed
 * picture code goes with a new send; the listener hears when the SMS code is on its way.
 */
public class GraphVerifyDialog extends BaseDialog {
    private final String phone;
    private final int type;
    private final QueryListener listener;

    public interface QueryListener {
        void onQueriedSmsCode(int expireIn);
    }

    public GraphVerifyDialog(Activity activity, String phone, int type, QueryListener listener) {
        super(activity);
        this.phone = phone;
        this.type = type;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dialog_graph_verify);
        final ImageView image = (ImageView) findViewById(R.id.iv_graph_code);
        final EditText input = (EditText) findViewById(R.id.edt_graph_code);
        // Tapping the picture loads a new one.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(image);
            }
        });
        loadImage(image);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed typed code with channel 0. An empty entry is sent as it is,
                // and the server decides.
                LoginService.getInstance().sendCaptcha(getContext(), phone, type, input.getText().toString().trim(), 0,
                        new LoginCallback<ApiResponse2<SmsCaptchaModel>>() {
                            @Override
                            public void onSuccess(ApiResponse2<SmsCaptchaModel> response) {
                                // The dialog closes before the listener is told the code is on its
                                // way.
                                dismiss();
                                LoginConfig.showToast(getContext(), "验证码已发送");
                                // 0 when the answer carries no data.
                                listener.onQueriedSmsCode(response.data == null ? 0 : response.data.expireIn);
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                LoginConfig.showErrorToast(getContext(), throwable);
                                // A failed send loads a new picture, so the next try uses the new
                                // picture.
                                loadImage(image);
                            }
                        });
            }
        });
    }

    private void loadImage(ImageView image) {
        // t is the current time, so each load has a new URL and no cached picture is reused. The
        // phone is URL-encoded.
        String url = LoginService.host() + "/login/captcha/image?phone="
                + Uri.encode(phone) + "&t=" + System.currentTimeMillis();
        ImageLoader.get(getContext()).options().load(url).into(image);
    }
}
