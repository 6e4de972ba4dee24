/*
 * Result events from CommentLoader (list pages, an empty first page, a posted comment, detail data
 * and failure messages), which CommentPresenter relays to its view.
 */
package com.fenlano.bumblebee.video.comment.contract;

import com.fenlano.bumblebee.video.comment.model.CommentModel;

import java.util.List;

public interface CommentCallback {

    void onListLoaded(List<CommentModel> data, int totalCount, boolean refresh, String commentPlaceHolder, String innerPlaceHolder);

    void onEmpty(List<CommentModel> data, String commentPlaceHolder, String innerPlaceHolder);

    void onReplyPosted(CommentModel comment);

    void onLoadFailed(String msg);

    void onPostFailed(String msg);

    void onDetailLoaded(CommentModel comment);
}
