package com.valrotor.live.sdk.pages.qlove;

/** Posted by the dating plugin's loading screen when the user asks to retry the download. */
public class RetryDownloadQlovePluginEvent {
}
