package com.norvarel.open.averse.track;

/**
 * Page, event and action names of the permission dialog reports.
 */
public class StatsType {
    /**
     * Plain string constants; changing one changes the name a report is sent under.
     */
    public static final String PAGE_PERMISSION = "averse_permission";
    public static final String PERMISSION_DIALOG_SHOWN = "averse_permission_dialog";
    public static final String EVENT_AGREE = "agree";
    public static final String EVENT_REFUSE = "refuse";
    public static final String EVENT_LIMIT = "limit";
    public static final String ACTION_DEFAULT = "click";
    public static final String ACTION_LIMIT = "show";
}
