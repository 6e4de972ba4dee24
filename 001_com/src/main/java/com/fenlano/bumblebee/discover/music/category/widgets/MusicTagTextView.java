/*
 * AppCompat text view whose constructors all pass through the three-argument one, which creates an
 * empty tag list. Detaching from the window only defers to the superclass, between MethodBeat
 * calls that share one id.
 */
package com.fenlano.bumblebee.discover.music.category.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.util.ArrayList;
import java.util.List;

public class MusicTagTextView extends AppCompatTextView {
    private List<String> tags;


    public MusicTagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(285);
        tags = new ArrayList<>();
        MethodBeat.o(285);
    }

    public MusicTagTextView(Context context) {
        this(context, null);
    }

    public MusicTagTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        MethodBeat.i(286);
        super.onDetachedFromWindow();
        MethodBeat.o(286);
    }


}
