/*
 * Click handler for the fallback image: it forwards each click to the fragment's clickListener,
 * read at click time, and ignores the click while none is set.
 */
package com.norvarel.cydarex.ad.adservice;

import android.view.View;

final class FallbackClickListener implements View.OnClickListener{

    private final PhotoViewAdFragment fragment;

    private FallbackClickListener(PhotoViewAdFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(PhotoViewAdFragment fragment) {
        return new FallbackClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        if (fragment.clickListener != null) {
            fragment.clickListener.onClick(view);
        }
    }
}
