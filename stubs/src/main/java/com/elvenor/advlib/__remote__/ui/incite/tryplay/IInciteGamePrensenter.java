// Stand-in for the ad SDK's IInciteGamePrensenter (the SDK can't be had; the name is spelled as the SDK spells it).
package com.elvenor.advlib.__remote__.ui.incite.tryplay;

public interface IInciteGamePrensenter {
    void onPageExit();

    void onClickBack();
}
