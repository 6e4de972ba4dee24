package com.norvarel.framework.ui.operation;

/**
 * Header actions of the bottom operation dialog (0 cancel, 1 cross, 2 back).
 */
public interface DialogActionListener {

    /**
     * action is one of the codes listed above.
     */
    void onAction(int action);
}
