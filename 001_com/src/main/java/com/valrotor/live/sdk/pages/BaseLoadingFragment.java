package com.valrotor.live.sdk.pages;

import android.support.v4.app.Fragment;

import java.util.Random;

/** Base of the plugin loading screens: the fake progress steps where the bar waits for the real download. */
public class BaseLoadingFragment extends Fragment {
    protected boolean hasDownload;
    /**
     * Ascending and all below 100, so no fake step shows the load as complete.
     */
    protected final int[] progress = {68, 75, 82, 88, 93};
    protected final Random random = new Random();
}
