/*
 * Base holder letting CommentAdapter fill any comment row through one bind call taking a
 * CommentModel.
 */
package com.fenlano.bumblebee.video.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenlano.bumblebee.video.comment.model.CommentModel;

public abstract class CommentViewHolder extends RecyclerView.ViewHolder{
    public CommentViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CommentModel model);
}
