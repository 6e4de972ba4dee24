/*
 * Base parser for the server envelope, which holds code, message, an optional currentTime and
 * data. getObj syncs the local clock to currentTime, then acts on the code. It either shows the
 * message as an error toast, starts a login flow or returns the data part as a string. Subclasses
 * change the toast behaviour through shouldShowError.
 */
package com.fenlano.bumblebee.common.response.base;

import android.content.Context;

import com.norvarel.framework.http.api.ApiSpec;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.open.qbase.user.UserSession;
import com.norvarel.cydarex.localetime.LocaleTimeTask;
import com.norvarel.cydarex.ui.common.MsgUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.util.AccountHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseApiResponse implements ApiSpec, ErrorToastPolicy {
    @Override
    public Object getObj(String str) {
        JSONObject jsonObject;
        if (str == null || str.length() <= 0) {
            return null;
        }
        String result = null;
        try {
            // Both code and message are read with getInt and getString, so a body missing either
            // throws and ends in null from the catch block.
            jsonObject = new JSONObject(str);
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            // optLong yields 0 when currentTime is absent, and that 0 is still passed to
            // syncServerTime.
            long currentTime = jsonObject.optLong("currentTime");
            LocaleTimeTask.getInstance().syncServerTime(currentTime);
            JSONObject dataObj;
            // The error and login branches leave result null, so callers get null for any code
            // other than 0.
            if (isErrorCode(code)) {
                if (!shouldShowError()) {
                    MsgUtils.show(BaseApplication.getInstance(), message, MsgUtils.Type.ERROR);
                }
            } else if (code == -126) {
                final Context context = BaseApplication.getInstance();
                if (context != null) {
                    if (UserSession.isLoggedIn()) {
                        // When logged in, the login page opens only after AccountHelper.login
                        // reports success; cancel and failure do nothing.
                        AccountHelper.login(context, new AccountHelper.LoginListener() {
                            @Override
                            public void onSuccess() {
                                MethodBeat.i(3337);
                                AccountHelper.launchLoginPage(context);
                                MethodBeat.o(3337);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        AccountHelper.launchLoginPage(context);
                    }
                }
            } else {
                // For code 0, a body such as {"code":0,"message":"ok","data":[1,2]} has no data
                // object, so the array string "[1,2]" is returned; a data object is returned as
                // its JSON text.
                dataObj = jsonObject.optJSONObject("data");
                if (dataObj == null) {
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null) {
                        return dataArray.toString();
                    }
                }
                // With no object or array under data, the plain value under data is returned, or
                // an empty string if there is none.
                result = dataObj == null ? jsonObject.optString("data") : dataObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public boolean shouldShowError() {
        return false;
    }

    /**
     * Only 0 and -126 are not errors; -126 has its own login branch in getObj.
     */
    public static boolean isErrorCode(int code) {
        return code != 0 && code != -126;
    }
}
