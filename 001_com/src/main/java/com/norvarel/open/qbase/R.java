package com.norvarel.open.qbase;

public final class R {

    public static final class Id {
        public static final int btn_action = 2131296378;
        public static final int ll_bottom_container = 2131296931;
        public static final int qk_video_view = 2131297142;
        public static final int sb_progress = 2131297233;
        public static final int tv_time = 2131297702;
        public static final int video_view = 2131297759;
    }

    public static final class Layout {
        public static final int activity_jfpush_click = 2131427383;
        public static final int layout_advideo_view_bottom_container = 2131427570;
    }
}
