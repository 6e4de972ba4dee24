/*
 * Contract for a widget that exposes a header view group and accepts data of type T.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.view.ViewGroup;

public interface HeadedDataWidget <T>{

    ViewGroup getHeadView();

    void setData(T data);

}
