/*
 * Defines what the short-video fragment needs from a player view. It receives a context and a
 * container, is attached to a fragment and adapter and hands back its video view as an Object, and
 * is bound to a PlaybackState and to one item with its holder, position and time. It answers
 * isPlaying and takes status events, touches and a play state. It follows the page lifecycle from
 * resume and pause to show, hide and recycle, and release removes the view.
 */
package com.norvarel.feed.video.compatibleApi.player;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.feed.video.detail.ShortVideoFragment;
import com.norvarel.feed.video.detail.adapter.VideoAdapterBase;
import com.norvarel.feed.video.detail.model.ShortVideoItemModel;

/**
 * 播放器所需要的视图层
 *
 */
public interface PlayerViewHost {
    /**
     * 获得对应的播放器的video view
     * @return play view
     */
    Object attachToFragment(ShortVideoFragment fragment, VideoAdapterBase adapter);

    /**
     * 去除播放器视图
     */
    void release();

    /**
     * 赋值context变量
     * @param context
     */
    void attachContext(Context context);

    /**
     * 赋值container变量
     * @param container
     */
    void attachContainer(ViewGroup container);

    /**
     * 更新状态
     * @param state
     */
    void bindState(PlaybackState state);

    /**
     * 赋值holder, item
     * @param holder
     * @param model
     */
    void bindVideoItem(VideoAdapterBase holder, ShortVideoItemModel model, Object obj, int position, int pos, long time);

    /**
     * 是否播放中
     * @return 是否播放中
     */
    boolean isPlaying();

    void onStatusEvent(String event, int position);

    void onStatusEventFlagged(String event, int position, boolean isRefresh);

    /**
     *
     * 绑定touch事件
     *
     */
    boolean onTouch(View view);

    /**
     *
     * 设置播放状态
     *
     */
    void setPlayState(int playState);

    /**
     * 生命周期们
     */
    void onResume();
    void onPause();
    void onStop();
    void onShow();
    void onHide();
    void onRecycle();
}
