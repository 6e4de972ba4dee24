package com.norvarel.open.averse;

public final class R {
  public static final class String {
    public static final int averse_agree = 2131624016;

    public static final int averse_app_name = 2131624017;

    public static final int averse_disagree = 2131624018;

    public static final int averse_disagree2 = 2131624019;

    public static final int averse_disagree_subtitle = 2131624020;

    public static final int averse_disagree_title = 2131624021;

    public static final int averse_know = 2131624022;

    public static final int averse_permissions_agree = 2131624023;

    public static final int averse_permissions_agree_and_start = 2131624024;

    public static final int averse_permissions_disagree = 2131624025;

    public static final int averse_permissions_title = 2131624026;

    public static final int averse_privacy = 2131624027;

    public static final int averse_teenager_content = 2131624028;

    public static final int averse_to_privacy = 2131624029;

    public static final int averse_to_teenager = 2131624030;
  }

  public static final class Style {
    public static final int AverseAgreeButton = 2131689490;

    public static final int AverseBaseButton = 2131689491;

    public static final int AverseBaseDialog = 2131689492;

    public static final int AverseDialogContent = 2131689493;

    public static final int AverseDisagreeButton = 2131689494;

    public static final int AversePermissionDialogContent = 2131689495;

    public static final int AverseTranDialog = 2131689496;
  }

  public static final class Id {
    public static final int btn_agree = 2131296379;

    public static final int btn_close = 2131296386;

    public static final int btn_disagree = 2131296389;

    public static final int btn_know = 2131296393;

    public static final int btn_to_privacy = 2131296402;

    public static final int dialog_content = 2131296487;

    public static final int permission_agree_btn = 2131297075;

    public static final int permission_close_image = 2131297076;

    public static final int permission_close_layout = 2131297077;

    public static final int permission_content_list = 2131297078;

    public static final int permission_disagree_btn = 2131297079;

    public static final int permission_icon_image = 2131297080;

    public static final int permission_item_desc = 2131297081;

    public static final int permission_item_title = 2131297082;

    public static final int permission_title_text = 2131297083;

    public static final int privacy_webview = 2131297099;

    public static final int tv_to_teenager = 2131297714;

    public static final int webview_default = 2131297813;
  }

  public static final class Layout2 {
    public static final int averse_disagree_dialog = 2131427415;

    public static final int averse_permission_item = 2131427416;

    public static final int averse_permissions_dialog = 2131427417;

    public static final int averse_privacy_dialog = 2131427418;

    public static final int averse_teenager_dialog = 2131427419;
  }

  public static final class Styleable {
    public static final int AverseRecyclerView_averse_maxHeight = 0;

    public static final int[] AverseRecyclerView = {
      2130968636
    };
  }
}
