/*
 * Turns an EditText into a search box with a search icon on the left and a clear icon on the right
 * that shows only while the field has focus and text. Focus and text changes swap the right
 * drawable, onSizeChanged fixes the tap area of the clear icon, and onTouchEvent clears the text
 * when a press starts and ends inside that area.
 */
package com.fenlano.bumblebee.discover.music.search.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.discover.R;

public class MusicSearchView extends AppCompatEditText {

    private RectF clearBounds;
    private Drawable clearIcon;
    private Drawable searchIcon;
    /**
     * Set on ACTION_DOWN when the clear icon is showing and the press lands on it; the text is
     * cleared only if ACTION_UP also lands inside.
     */
    private boolean clearPressed;

    public MusicSearchView(@NonNull Context context) {
        super(context);
        MethodBeat.i(660);
        initIcons();
        MethodBeat.o(660);
    }

    public MusicSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        MethodBeat.i(661);
        initIcons();
        MethodBeat.o(661);
    }

    public MusicSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodBeat.i(662);
        initIcons();
        MethodBeat.o(662);
    }

    private void initIcons() {
        MethodBeat.i(663);
        searchIcon = getContext().getResources().getDrawable(R.drawable.common_ic_search);
        clearIcon = getContext().getResources().getDrawable(R.drawable.common_ic_search_delete);
        setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        MethodBeat.o(663);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodBeat.i(664);
        if (clearBounds == null) {
            // Built once, on the first size change: a full-height strip as wide as the clear icon,
            // ending at the right padding. For w 600, an icon 48 wide and right padding 24, it
            // spans x 528 to 576.
            clearBounds = new RectF(w - clearIcon.getIntrinsicWidth() - getPaddingRight(), 0, w - getPaddingRight(), h);
        }
        super.onSizeChanged(w, h, oldw, oldh);
        MethodBeat.o(664);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        MethodBeat.i(665);
        updateClearIcon(hasFocus() && !TextUtils.isEmpty(text));
        MethodBeat.o(665);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        MethodBeat.i(666);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Uses the length already in the field, because moving focus causes no text change.
        updateClearIcon(length() > 0 & focused);
        MethodBeat.o(666);
    }

    private void updateClearIcon(boolean show) {
        MethodBeat.i(667);
        if (show) {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, clearIcon, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        }
        MethodBeat.o(667);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodBeat.i(668);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Index 2 of the compound drawables is the right one, which is non-null only while
            // updateClearIcon shows the clear icon.
            clearPressed = getCompoundDrawables()[2] != null && clearBounds.contains(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            if (clearPressed && clearBounds.contains(event.getX(), event.getY())) {
                setText("");
                clearPressed = false;
            }
        }
        // The event still goes to EditText after the clear check, and its result is what this
        // method returns.
        boolean consumer = super.onTouchEvent(event);
        MethodBeat.o(668);
        return consumer;
    }
}
