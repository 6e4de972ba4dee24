package com.fenlano.bumblebee.discover.music.search.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A frame that shows one item of its adapter at a time and moves on to the next one every
 * interval ms. Subclasses lay the items out (start) and switch them (showNext).
 */
public abstract class BaseChangeView extends FrameLayout {
    protected Adapter adapter;
    protected int currentIndex;
    protected boolean autoPlay = true;
    /**
     * Milliseconds between switches; animDuration is the switch animation in ms.
     */
    protected int interval = 3000;
    protected int animDuration = 500;
    protected final Runnable changeRunnable = new Runnable() {
        @Override
        public void run() {
            // nothing to switch to before the adapter has items
            if (adapter == null || adapter.getCount() == 0) {
                return;
            }
            showNext();
            if (autoPlay) {
                // Reposts itself, so with autoPlay the loop runs until callbacks are removed or
                // the adapter is empty.
                postDelayed(this, interval);
            }
        }
    };

    public BaseChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void start();

    protected abstract void showNext();

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // Hands the adapter a ChangeListenerAdapter for this view, replacing any earlier listener;
        // a null adapter throws.
        adapter.listener = new ChangeListenerAdapter(this);
    }

    public int getCurPosition() {
        return currentIndex;
    }

    protected void startWithDelay(int delay) {
        // Removing first keeps one pending switch, so repeated starts don't speed up the cycle.
        removeCallbacks(changeRunnable);
        postDelayed(changeRunnable, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so no switch is posted to a detached view.
        removeCallbacks(changeRunnable);
    }

    public enum AnimDirection {
        LEFT, TOP, RIGHT, BOTTOM
    }

    public interface ChangeListener {
        void onChanged();
    }

    public abstract static class Adapter<T> {
        protected List<T> data;
        private ChangeListener listener;

        public void setData(List<T> data) {
            this.data = data;
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract int getCount();

        public abstract View createView(ViewGroup parent, int type);

        public abstract void bindView(View view, int position);

        public void notifyDataSetChanged() {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }
}
