// Stand-in for the ad SDK's StrokeTextView (the SDK can't be had): a TextView with an outline-like shadow.
package com.elvenor.advlib.__remote__.ui.elements;

import android.content.Context;
import android.widget.TextView;

public class StrokeTextView extends TextView {
    public StrokeTextView(Context context, int strokeColor, float strokeWidth) {
        super(context);
        setShadowLayer(strokeWidth, 0, 0, strokeColor);
    }
}
