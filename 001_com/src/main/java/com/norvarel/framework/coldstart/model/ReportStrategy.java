package com.norvarel.framework.coldstart.model;

/**
 * When the cold-start report is sent.
 */
public enum ReportStrategy {
    /** once the first activity has been created */
    REPORT_AUTO,
    /** once a biz stamp unblocks the activity */
    REPORT_AFTER_ACTIVITY_ON_CREATE,
    /** once a biz stamp unblocks the activity and the async tasks are done */
    REPORT_UNTIL_ASYNC_FINISH
}
