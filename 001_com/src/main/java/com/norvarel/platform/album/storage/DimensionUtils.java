/*
 * Converts dp to pixels with the resources' display metrics; at density 2.0, 16dp gives 32.0
 * pixels.
 */
package com.norvarel.platform.album.storage;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {

    public static float dpToPx(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

}
