/*
 * A LinearLayout that records where a tap lands and reports it to a weakly held AdsObject through
 * setTouchMap. It watches touches in onInterceptTouchEvent and then defers to the superclass, so
 * child views still receive events as usual. A tap is reported with its down coordinates and the
 * layout size; a cancel or a long drag resets the map to empty.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class BannerLinerLayout extends LinearLayout {
    public static final String AD_WIDTH = "opt_adWidth";
    public static final String AD_HEIGHT = "opt_adHeight";
    public static final String SLOT_W = "opt_slotW";
    public static final String SLOT_H = "opt_sloth";

    /**
     * Weak, so this view does not keep the ad object alive. Each access re-checks get(), and
     * touches are ignored once the referent has been cleared or was never set.
     */
    private WeakReference<AdsObject> weakReference;

    /**
     * -1 means no ACTION_DOWN has been seen yet.
     */
    float downx = -1f;
    float downy = -1f;
    /**
     * The same map instance is passed on every DOWN and on each short UP, and later events
     * overwrite its entries.
     */
    private Map<String, Integer> lastPosition = new HashMap<>();

    public BannerLinerLayout(Context context) {
        super(context);
    }

    public BannerLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void setWeakAdsobject(AdsObject adsobject) {
        weakReference = new WeakReference<>(adsobject);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (weakReference != null && weakReference.get() != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    weakReference.get().setTouchMap(new HashMap<String, Integer>());
                    break;
                case MotionEvent.ACTION_DOWN:
                    downx = ev.getX();
                    downy = ev.getY();
                    lastPosition.put("opt_clickX", (int) downx);
                    lastPosition.put("opt_clickY", (int) downy);
                    // A size of 0, as before layout, is reported as 1.
                    lastPosition.put(SLOT_W, getWidth() == 0 ? 1 : getWidth());
                    lastPosition.put(SLOT_H, getHeight() == 0 ? 1 : getHeight());
                    lastPosition.put(AD_WIDTH, getWidth() == 0 ? 1 : getWidth());
                    lastPosition.put(AD_HEIGHT, getHeight() == 0 ? 1 : getHeight());
                    weakReference.get().setTouchMap(lastPosition);
                    break;
                case MotionEvent.ACTION_UP:
                    float endX = ev.getX();
                    float endY = ev.getY();
                    //点击 downx,downy
                    int distance = getDistance(downx, downy, endX, endY);
                    // The threshold is 15 pixels of straight-line movement. Down at (10,10) and up
                    // at (19,22) gives dx 9 and dy 12, a distance of 15, which is not below 15, so
                    // the map is emptied. Up at (19,21) gives 14, which counts as a tap.
                    if (distance < 15) {
                        // Records the down position again, not the up position, so a short drag
                        // reports where the finger first touched.
                        lastPosition.put("opt_clickX", (int) downx);
                        lastPosition.put("opt_clickY", (int) downy);
                        lastPosition.put(SLOT_W, getWidth() == 0 ? 1 : getWidth());
                        lastPosition.put(SLOT_H, getHeight() == 0 ? 1 : getHeight());
                        lastPosition.put(AD_WIDTH, getWidth() == 0 ? 1 : getWidth());
                        lastPosition.put(AD_HEIGHT, getHeight() == 0 ? 1 : getHeight());
                        weakReference.get().setTouchMap(lastPosition);
                    } else {
                        weakReference.get().setTouchMap(new HashMap<String, Integer>());
                    }
                    break;
            }
        }
        // Never intercepts on its own behalf; it only observes and returns whatever LinearLayout
        // decides.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Euclidean distance, with the result truncated toward zero when cast to int.
     */
    private int getDistance(float downx, float downy, float endx, float endy) {
        float xx = (endx - downx) * (endx - downx);
        float yy = (endy - downy) * (endy - downy);
        return (int) Math.sqrt(xx + yy);
    }

    /**
     * Builds a layout that fills its parent and is already bound to adsObject, so taps are
     * reported from the first touch.
     */
    public static BannerLinerLayout createBannerLinerLayout(Context context, AdsObject adsObject) {
        //点击坐标以及广告宽高
        BannerLinerLayout bannerLayout = new BannerLinerLayout(context);
        bannerLayout.setWeakAdsobject(adsObject);
        LinearLayout.LayoutParams bannerLayoutParam = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bannerLayout.setLayoutParams(bannerLayoutParam);
        return bannerLayout;
    }
}
