package com.norvarel.open.common.upgrade;

/**
 * UpgradeManager tells this listener when an upgrade check shows no dialog or when its dialog is
 * dismissed.
 */
public interface UpgradeListener {

    /**
     * 升级结束
     */
    void onFinished();

}
