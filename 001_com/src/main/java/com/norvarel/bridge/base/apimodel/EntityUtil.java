package com.norvarel.bridge.base.apimodel;

public class EntityUtil {
    public static ResponseItem getResp(int code, Object data) {
        ResponseItem item = new ResponseItem();
        item.errcode = code;
        // Any non-zero code gets the fixed message "fail"; the detail stays in data.
        item.errmsg = code == 0 ? "" : "fail";
        item.data = data;
        return item;
    }
}
