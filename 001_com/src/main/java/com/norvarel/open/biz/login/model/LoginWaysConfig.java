package com.norvarel.open.biz.login.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.open.biz.login.model.history.LoginWay;

import java.util.List;

/**
 * The ways this device logged in before, newest first.
 */
public class LoginWaysConfig {
    @SerializedName("history_list")
    private List<LoginWay> historyList;

    /**
     * Null when the answer has no history_list, so callers must check.
     */
    public List<LoginWay> getHistoryList() {
        return historyList;
    }
}
