package com.valrotor.live.sdk;

public final class R {
    public static final class drawable {
        public static final int biz_live_loading_download_btn_bg;
        public static final int biz_live_loading_download_ignore_bg;
        public static final int biz_live_loading_progress_bg;
        public static final int biz_live_loading_progress_bg_disable;
        public static final int biz_live_loading_progress_selector;
        public static final int bg_6d63a0a;
        public static final int bg_94faad4;
        public static final int selector_arrow_back_gray;

        static {
            bg_6d63a0a = 2131230874;
            bg_94faad4 = 2131230875;
            biz_live_loading_download_btn_bg = 2131230926;
            biz_live_loading_download_ignore_bg = 2131230927;
            biz_live_loading_progress_bg = 2131230928;
            biz_live_loading_progress_bg_disable = 2131230929;
            biz_live_loading_progress_selector = 2131230930;
            selector_arrow_back_gray = 2131231188;
        }
    }

    public static final class color {
        public static final int color_5c5c5c;
        public static final int white;

        static {
            color_5c5c5c = 2131099795;
            white = 2131100302;
        }
    }

    public static final class layout {
        public static final int biz_live_fragment_loading;
        public static final int biz_qlove_fragment_loading;
        public static final int fragment_tab_live_content;
        public static final int fragment_tab_qlove_content;

        static {
            biz_live_fragment_loading = 2131427420;
            biz_qlove_fragment_loading = 2131427421;
            fragment_tab_live_content = 2131427541;
            fragment_tab_qlove_content = 2131427542;
        }
    }

    public static final class mipmap {
        public static final int icon_back_arrow_gray;
        public static final int icon_back_arrow_gray_press;
        public static final int biz_live_market_error;
        public static final int video_live_loading;
        public static final int video_live_loading_tips;
        public static final int video_qlove_loading;
        public static final int video_qlove_loading_tips;

        static {
            icon_back_arrow_gray = 2131493062;
            icon_back_arrow_gray_press = 2131493063;
            biz_live_market_error = 2131492922;
            video_live_loading = 2131493199;
            video_live_loading_tips = 2131493200;
            video_qlove_loading = 2131493201;
            video_qlove_loading_tips = 2131493202;
        }
    }

    public static final class id {
        public static final int fl_loading;
        public static final int iv_back;
        public static final int iv_market_error_tips;
        public static final int lav_loading;
        public static final int lav_tips;
        public static final int live_container;
        public static final int ll_loading;
        public static final int ll_market_error;
        public static final int pb_progress;
        public static final int qlove_container;
        public static final int rl_top_bar;
        public static final int tv_download_app_ignore;
        public static final int tv_download_retry;
        public static final int tv_loading_tips;
        public static final int tv_market_error_tips;
        public static final int tv_progress;

        static {
            fl_loading = 2131296644;
            iv_back = 2131296828;
            iv_market_error_tips = 2131296860;
            lav_loading = 2131296907;
            lav_tips = 2131296908;
            live_container = 2131296925;
            ll_loading = 2131296950;
            ll_market_error = 2131296953;
            pb_progress = 2131297072;
            qlove_container = 2131297170;
            rl_top_bar = 2131297218;
            tv_download_app_ignore = 2131297584;
            tv_download_retry = 2131297589;
            tv_loading_tips = 2131297623;
            tv_market_error_tips = 2131297625;
            tv_progress = 2131297662;
        }
    }

    public static final class string {
        public static final int app_name;

        static {
            app_name = 2131623972;
        }
    }

    public static final class style {
        public static final int TitleTextWeb;
        public static final int WrapContent;

        static {
            TitleTextWeb = 2131689807;
            WrapContent = 2131689898;
        }
    }
}
