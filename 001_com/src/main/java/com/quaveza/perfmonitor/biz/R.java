package com.quaveza.perfmonitor.biz;

public final class R {
  public static final class LayoutIds {
    public static final int activity_issue_list = 2131427382;

    public static final int item_issue_list = 2131427566;

    public static final int runtime_loop = 2131427675;
  }

  public static final class ViewIds {
    public static final int item_content = 2131296814;

    public static final int item_index = 2131296815;

    public static final int item_key = 2131296816;

    public static final int item_tag = 2131296817;

    public static final int item_time = 2131296818;

    public static final int item_type = 2131296820;

    public static final int line_char_1 = 2131296914;

    public static final int line_char_2 = 2131296915;

    public static final int line_char_3 = 2131296916;

    public static final int recycler_view = 2131297173;
  }
}
