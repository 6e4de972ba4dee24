// Stand-in for the ad SDK's IInciteGameH5Method (the SDK can't be had): calls a playable ad page makes.
package com.elvenor.advlib.__remote__.ui.incite.tryplay;

public interface IInciteGameH5Method {
    void trustReportShow();

    void trustReportClk();

    void playAdShowEndView(String callback);

    void playAdShowExitDialog(String callback);

    void callPlayAdComplete();

    void callAdClick(String callback);
}
