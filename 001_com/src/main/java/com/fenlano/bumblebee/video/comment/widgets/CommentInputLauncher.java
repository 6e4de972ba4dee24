package com.fenlano.bumblebee.video.comment.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.common.comment.CommentCallback;
import com.norvarel.feed.video.common.comment.CommentDialog;
import com.norvarel.framework.core.service.QkServiceDeclare;
import com.fenlano.bumblebee.video.comment.contract.CommentMarker;

/**
 * Opens the comment input dialog for the comment sheet (the marker, which takes the sent text as a
 * CommentCallback) with the given hint and length limit. Blank text is not sent: the dialog closes.
 */
@QkServiceDeclare(api = CommentDialogLauncher.class, singleton = true)
public class CommentInputLauncher implements CommentDialogLauncher {

    @Override
    public CommentDialogLauncher show(FragmentManager fragmentManager, String hint, int maxLength, final CommentMarker marker) {
        // The marker must be a Fragment attached to an activity, since the dialog is built on that
        // activity. fragmentManager is not used.
        final CommentDialog dialog = CommentDialog.create(((Fragment) marker).getActivity());
        EditText input = dialog.findViewById(R.id.acomment_edt_comment);
        input.setHint(hint);
        // Caps typed text at maxLength characters, replacing any filters the layout set.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        dialog.setListener(new CommentCallback() {
            @Override
            public void onSend(View view, String comment) {
                ((CommentCallback) marker).onSend(view, comment);
                dialog.dismiss();
            }

            @Override
            public void onDraftSaved(String draft) {
            }
        });
        dialog.show();
        return this;
    }
}
