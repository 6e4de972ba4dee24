/*
 * Routed fragment whose layout holds a ShortVideoFragment. Each time it becomes visible, it looks
 * up that child once and caches it, then calls onVisibilityChanged(false) on it.
 */
package com.fenlano.bumblebee.video;

import com.norvarel.framework.annotation.Route;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.view.fragment.SupportVisibleListenFragment;
import com.fenlano.bumblebee.video.detail.ShortVideoFragment;

@Route("qkan://app/fragment/video_container")
public class VideoContainerFragment extends SupportVisibleListenFragment {

    @Override
    protected int initialize() {
        return R.layout.video_fragment_video_container;
    }

    @Override
    public void onVisibleStateChanged(boolean visible, boolean firstVisible) {
        MethodBeat.i(1383);
        isResumedState();
        if (visible && this.videoFragment != null) {
            this.videoFragment.onVisibilityChanged(false);
        }
        MethodBeat.o(1383);
    }

    private ShortVideoFragment videoFragment;

    /**
     * Keeps the first child it finds; if the lookup returns null, it is retried on the next
     * visibility change.
     */
    private void isResumedState() {
        MethodBeat.i(1384);
        if (videoFragment == null) {
            videoFragment = (ShortVideoFragment) getChildFragmentManager().findFragmentById(R.id.munity_video_fragment);
        }
        MethodBeat.o(1384);
    }
}
