package com.fenlano.bumblebee.video.detail.model;

/**
 * A list page's video watch-duration result (VideoListContract.IView.onVideoDurationLoaded); no
 * member of it is read.
 */
public class CommunityVideoDurationModel {
}
