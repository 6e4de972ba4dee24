package com.fenlano.bumblebee.common.response.base;

/**
 * Lets a response choose whether a failed request shows an error toast.
 */
public interface ErrorToastPolicy {

    /**
     * 错误Toast策略
     *
     * @return {@code true} 不弹出错误{@link android.widget.Toast}, {@code false} 弹出错误{@link android.widget.Toast}
     */
    boolean shouldShowError();
}
