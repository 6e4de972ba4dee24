package com.norvarel.open.qbase.videoplayer.ijk;

import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * A view the player draws into. RenderCallback receivers learn when its surface comes and goes.
 */
public interface RenderView {
    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setAspectRatio(int aspectRatio);

    void addRenderCallback(@NonNull RenderCallback callback);

    interface RenderSurface {
        /**
         * May be null, so callers must check before binding the player to it.
         */
        @Nullable
        SurfaceTexture getSurfaceTexture();
    }

    /**
     * All events get the same RenderSurface, so receivers can match a destroy with its create.
     */
    interface RenderCallback {
        void onSurfaceCreated(@NonNull RenderSurface surface, int width, int height);

        void onSurfaceSizeChanged(@NonNull RenderSurface surface, int format, int width, int height);

        void onSurfaceDestroyed(@NonNull RenderSurface surface);

        /**
         * A new texture is ready; the player is pointed at it.
         */
        void onSurfaceAvailable(@NonNull RenderSurface surface);
    }
}
