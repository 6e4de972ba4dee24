// Stand-in for the CPC ad SDK's banner view: a plain container the SDK would fill.
package cn.privenex.bridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LotAdBannerProxyImpl extends FrameLayout {
    public LotAdBannerProxyImpl(Context context) {
        super(context);
    }

    public LotAdBannerProxyImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
