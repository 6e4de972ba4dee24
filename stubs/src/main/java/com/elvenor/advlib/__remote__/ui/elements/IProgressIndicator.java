// Stand-in for the ad SDK's IProgressIndicator (the SDK can't be had).
package com.elvenor.advlib.__remote__.ui.elements;

public interface IProgressIndicator {
    enum ProgressIndicatorState {
        Pending, Running, Pause, Finished, Installed, Error
    }

    void setProgressAndState(ProgressIndicatorState state, float progressValue);
}
