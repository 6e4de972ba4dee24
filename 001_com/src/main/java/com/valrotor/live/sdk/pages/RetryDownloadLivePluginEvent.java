package com.valrotor.live.sdk.pages;

/** Posted by the live plugin's loading screen when the user asks to retry the download. */
public class RetryDownloadLivePluginEvent {
}
