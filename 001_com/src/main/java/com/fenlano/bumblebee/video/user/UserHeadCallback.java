package com.fenlano.bumblebee.video.user;

import com.fenlano.bumblebee.video.user.widgets.VideoUserHeadViewV2;

/**
 * The header's back button closes the page that hosts the list.
 */
final class UserHeadCallback implements VideoUserHeadViewV2.OnBackClickListener {

    private final CommunityUserVideosFragment fragment;

    UserHeadCallback(CommunityUserVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        // This only forwards the back tap; the fragment decides how its host closes.
        fragment.finishHost();
    }
}
