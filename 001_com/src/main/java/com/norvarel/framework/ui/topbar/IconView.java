/*
 * A top bar icon whose layout is inflated into itself at construction. setIconId loads the image
 * and wires its clicks to the current callback, passing null. The callback is read at click time,
 * so it may be set before or after the icon.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.callback.IconCallback;

public class IconView extends TopBaseView {

    private IconCallback callback;
    private View rootView;
    private ImageView iconImage;
    private int iconId;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void inflateLayout(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView refers to this view.
        rootView = inflater.inflate(R.layout.fu_inc_top_icon, this);
    }

    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }

    public void setIconId(int iconId) {
        // A zero resource id is ignored, leaving any previous image and click listener in place.
        if (iconId == 0)
            return;
        this.iconId = iconId;
        iconImage = (ImageView) rootView.findViewById(R.id.iv_web_top_icon);
        iconImage.setImageResource(iconId);
        // A new listener is set on every call. A click with no callback set does nothing.
        iconImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCallback(null);
                }
            }
        });
    }
}
