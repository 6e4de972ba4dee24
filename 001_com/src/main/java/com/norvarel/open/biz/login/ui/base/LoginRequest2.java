package com.norvarel.open.biz.login.ui.base;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;

/**
 * How a caller wants the login page opened (also parsed from H5 JSON).
 */
public class LoginRequest2 {
    @SerializedName("from_page")
    private String fromPage;
    @SerializedName("default_way")
    private String defaultWay;
    /**
     * -1 stays as the callback code unless setRequestCode is called.
     */
    private int requestCode = -1;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /** The login page's extras; callback_code routes the result back to the caller. */
    public Bundle getParams() {
        Bundle bundle = new Bundle();
        // Null fields are stored as "", so the bundle always carries both keys.
        bundle.putString("from_page", fromPage == null ? "" : fromPage);
        bundle.putString("default_way", defaultWay == null ? "" : defaultWay);
        bundle.putInt("callback_code", requestCode);
        return bundle;
    }
}
