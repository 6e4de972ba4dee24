package com.norvarel.open.biz.login.ui.holder;

/**
 * A login page: created once, attached when shown, detached when its view goes away.
 */
public interface LoginViewLifecycle {
    void onCreate();

    /**
     * Runs each time the page is selected, so it can run many times.
     */
    void onAttach();

    void onDetach();
}
