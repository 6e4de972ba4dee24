/*
 * Base FrameLayout for music item views. All three constructors funnel into the three-argument
 * one, which calls the init hook once. init runs inside this constructor, before any subclass
 * field initializers, so overrides must not rely on those fields.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseMusicPlayItemView extends FrameLayout {
    public BaseMusicPlayItemView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMusicPlayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMusicPlayItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {

    }
}
