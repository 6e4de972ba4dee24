/*
 * Shows a NetworkImageView in circle form: every constructor funnels into the three-argument one,
 * which calls the inherited asCircle() once the base view is built; the shorter constructors pass
 * a null attribute set and a zero default style.
 */
package com.norvarel.cydarex.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public class CircleImageView extends NetworkImageView {
    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super(), so asCircle() is applied to an already constructed base view.
        setupCircle();
    }

    private void setupCircle() {
        asCircle();
    }


}
