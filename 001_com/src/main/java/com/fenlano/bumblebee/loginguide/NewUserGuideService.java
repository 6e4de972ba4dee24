package com.fenlano.bumblebee.loginguide;

import android.content.Context;

/**
 * The new-user guide: red packet, withdraw and set-ring cards, then the age dialog.
 */
public interface NewUserGuideService {

    /**
     * Where startGuide begins. MainActivity.showDefaultGuide starts from DEFAULT, the first step.
     */
    enum Step {
        DEFAULT, NEW_USER_WITHDRAW_GUIDE, WITHDRAW
    }

    void startGuide(Step step);

    void showGuideOnTaskTop();

    void openWithdrawLogin(Context context);

    void setLoginGuide(boolean loginGuide);
}
