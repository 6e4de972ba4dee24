// Stand-in for the ad SDK's InciteVideoDesConfig (the SDK can't be had): texts of the exit prompt.
package com.elvenor.advlib.__remote__.ui.incite.video;

public class InciteVideoDesConfig {
    String close_dialog_title;
    String close_dialog_des;
    String close_dialog_exit_des;
    String close_dialog_continue_btn_des;

    public void setClose_dialog_title(String s) {
        close_dialog_title = s;
    }

    public void setClose_dialog_des(String s) {
        close_dialog_des = s;
    }

    public void setClose_dialog_exit_des(String s) {
        close_dialog_exit_des = s;
    }

    public void setClose_dialog_continue_btn_des(String s) {
        close_dialog_continue_btn_des = s;
    }
}
