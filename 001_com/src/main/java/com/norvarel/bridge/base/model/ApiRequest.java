package com.norvarel.bridge.base.model;

import java.util.Map;

/** What a page passes to the host. */
public class ApiRequest {

    /**
     * BridgeHost.getWebActivityClass returns null for engines other than 1 and 2.
     */
    public static class WebViewOptions {
        public String url;
        public int mode;
        /** 1: system WebView (the default), 2: X5 WebView. */
        public int engine = 1;
        public boolean translucentStatusBarEnable;
    }

    public static class TrackerData {
        public String app;
        public String page;
        public String module;
        public String event;
        public String element;
        public String action;
        public String topic;
        public String referer;
        public String platform;
        public String protocol_version;
        public String ref_module_id;
        public String refer_event_id;
        public Map<String, Object> extend_info;
    }

    public static class GetWxInfoItem {
        public String scope;
    }

    public static class ShareItem {
        public int type;
        public String title;
        public String desc;
        public String url;
        public String imgUrl;
    }

    public static class OpenHostWebViewItem {
        public String url;
    }
}
