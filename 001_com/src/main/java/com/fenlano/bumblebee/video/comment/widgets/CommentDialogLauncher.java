/*
 * Contract for showing a comment dialog in a FragmentManager under a tag, with a style and a
 * CommentMarker.
 */
package com.fenlano.bumblebee.video.comment.widgets;

import android.support.v4.app.FragmentManager;

import com.fenlano.bumblebee.video.comment.contract.CommentMarker;

public interface CommentDialogLauncher {

    CommentDialogLauncher show(FragmentManager fragmentManager, String tag, int style, CommentMarker commentMarker);
}
