package com.norvarel.feed.ad;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the feed's ad popups: a plain dialog with a theme.
 */
public class BaseAdDialog extends Dialog {
    public BaseAdDialog(Context context, int themeResId) {
        // A theme of 0 gives the context's default dialog theme.
        super(context, themeResId);
    }
}
