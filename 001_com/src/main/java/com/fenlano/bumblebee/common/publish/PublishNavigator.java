package com.fenlano.bumblebee.common.publish;

import android.app.Activity;

/**
 * Opens the album picker from the given activity, to pick media for a new post.
 */
public interface PublishNavigator {


    void openAlbum(Activity activity);
}
