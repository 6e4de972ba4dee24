package com.quaveza.gcenter.support;

public final class R {
    public static final class xml {
        public static final int cpc_external_files = 2131820546;
        public static final int gdt_file_path = 2131820547;
    }

    public static final class string {
        public static final int app_name = 2131623972;
    }
}
