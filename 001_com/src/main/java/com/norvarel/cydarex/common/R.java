package com.norvarel.cydarex.common;

public final class R {
    public static final class Id {
        public static final int dcr_lin_content = 0x7f0900da;
        public static final int du_view_btn_diving = 0x7f0900f4;
        public static final int dcr_view_btn_top_diving = 0x7f0900dd;
        public static final int du_btn_cancel = 0x7f0900f2;
        public static final int du_btn_confirm = 0x7f0900f3;
        public static final int dcr_img_close = 0x7f0900d8;
        public static final int dcr_img_title = 0x7f0900d9;
        public static final int dcr_text_title = 0x7f0900dc;
        public static final int fragment_base_tip = 0x7f090190;
        public static final int dcr_text_desc = 0x7f0900db;
        public static final int dialognn_img_bg = 0x7f0900e8;
        public static final int dialognn_text_content = 0x7f0900e9;
    }

    public static final class Layout2 {
        public static final int dialog_confirm_result = 0x7f0b0082;
        public static final int fragment_base = 0x7f0b00cc;
        public static final int dialog_net_notice = 0x7f0b0085;
    }

    public static final class Style {
        public static final int Translucent              = 0x7f0f0151;
        public static final int TransDialog              = 0x7f0f0150;
        public static final int AlphaDialog              = 0x7f0f0004;
        public static final int Animation_Translucent_Style     = 0x7f0f000a;
    }
}
