/*
 * A TextureView that renders video, sized by a MeasureHelper and reporting surface lifecycle to
 * RenderCallbacks. The inner SurfaceTextureListenerImpl keeps the first SurfaceTexture it gets.
 * When the view is destroyed it tells TextureView not to release that texture, and when the view
 * becomes available again it puts the same texture back. This lets playback continue across detach
 * and reattach. Callbacks hear onSurfaceAvailable once, for that first texture, and
 * onSurfaceCreated on every availability.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

import com.norvarel.platform.log.Logger;

@TargetApi(14)
public class QkTextureRenderView extends TextureView implements RenderView {

    private SurfaceTextureListenerImpl listener;
    private MeasureHelper measureHelper;

    public QkTextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QkTextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        measureHelper = new MeasureHelper(this);
        // The listener is set once at construction, so every surface event of this view passes
        // through it.
        listener = new SurfaceTextureListenerImpl(this);
        setSurfaceTextureListener(listener);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Sizes of zero or below are ignored, so the last known size stays until a real one
        // arrives.
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    /**
     * The same degree drives the measure swap and the view's own rotation, which keeps layout and
     * drawing in step.
     */
    public void setVideoRotation(int degree) {
        measureHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        // requestLayout makes the next measure pass run doMeasure with the new mode.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All sizing is left to MeasureHelper; this view only applies its result.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    public RenderSurface getSurfaceHolder() {
        // Builds a new wrapper on each call; its texture is null until the surface has first been
        // available.
        return new SurfaceHolderImpl(this, listener.surfaceTexture);
    }

    /**
     * A callback added after the surface exists gets no onSurfaceAvailable or onSurfaceCreated
     * for it.
     */
    @Override
    public void addRenderCallback(@NonNull RenderCallback renderCallback) {
        // The list has no removal, so a callback stays registered for the view's life and is
        // called once per time it was added.
        listener.addCallback(renderCallback);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class name to accessibility services in place of TextureView's.
        event.setClassName(QkTextureRenderView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(QkTextureRenderView.class.getName());
    }

    /**
     * Thin wrapper handed to callbacks, exposing only the texture.
     */
    private static final class SurfaceHolderImpl implements RenderSurface {
        private QkTextureRenderView view;
        private SurfaceTexture surfaceTexture;

        public SurfaceHolderImpl(@NonNull QkTextureRenderView view, @Nullable SurfaceTexture texture) {
            this.view = view;
            this.surfaceTexture = texture;
        }

        @Nullable
        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }

    private static final class SurfaceTextureListenerImpl implements SurfaceTextureListener {
        QkTextureRenderView view;
        private SurfaceTexture surfaceTexture;
        private List<RenderCallback> callbacks = new ArrayList<>();
        private int height;
        private int width;

        public SurfaceTextureListenerImpl(@NonNull QkTextureRenderView view) {
            this.view = view;
        }

        public void addCallback(@NonNull RenderCallback callback) {
            callbacks.add(callback);
        }

        @RequiresApi(api = 16)
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            this.width = 0;
            this.height = 0;
            // The holder always wraps the kept texture when there is one, so callbacks see the
            // same texture across reattach.
            SurfaceHolderImpl surfaceHolder = new SurfaceHolderImpl(view, surfaceTexture != null ? surfaceTexture : surface);
            // onSurfaceAvailable is sent only for the first texture. Later availabilities
            // re-attach that one instead.
            if (surfaceTexture != null) {
                // reuse the texture kept from before so playback continues on it
                view.setSurfaceTexture(surfaceTexture);
            } else {
                // The first texture is kept for good; from now on the destroy callback returns
                // false so TextureView leaves it alive.
                surfaceTexture = surface;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceAvailable(surfaceHolder);
                }
            }
            // Sent on every availability, first or re-attached, always with a 0x0 size. The real
            // size arrives through onSurfaceSizeChanged.
            for (RenderCallback callback : callbacks) {
                callback.onSurfaceCreated(surfaceHolder, 0, 0);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            this.width = width;
            this.height = height;
            // Wraps the surface passed in; the second argument is always 0 and the size is the one
            // TextureView reports.
            SurfaceHolderImpl surfaceHolder = new SurfaceHolderImpl(view, surface);
            for (RenderCallback callback : callbacks) {
                callback.onSurfaceSizeChanged(surfaceHolder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            this.width = 0;
            this.height = 0;
            SurfaceHolderImpl surfaceHolder = new SurfaceHolderImpl(view, surface);
            for (RenderCallback callback : callbacks) {
                callback.onSurfaceDestroyed(surfaceHolder);
            }
            Logger.debug("TextureRenderView", "onSurfaceTextureDestroyed: destroy: " + (surfaceTexture == null));
            // Returning false tells TextureView not to release the texture, which is what lets it
            // be put back later; true is returned only before any texture was kept.
            return surfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

}
