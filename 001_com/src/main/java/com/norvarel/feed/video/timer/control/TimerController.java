package com.norvarel.feed.video.timer.control;

/**
 * @Description 定时器
 */

public interface TimerController {

    /**
     * 开始定时
     */
    void start();

    /**
     * 设置暂停
     *
     * @param paused true:暂停、false:可用
     */
    void setPaused(boolean paused);

    /**
     * 销毁
     */
    void stop();

    /**
     * 重置
     */
    void reset();

}
