package com.fenlano.bumblebee.common.init;

import android.app.Application;

/**
 * 初始化器
 */
public interface Initializer {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void initialize(Application context);

    /**
     * Overload without an Application; which one a caller invokes is up to each implementation.
     */
    void initialize();
}
