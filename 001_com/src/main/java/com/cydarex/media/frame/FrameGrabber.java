/*
 * Turns a video frame into a Bitmap on a dedicated HandlerThread. setPath and then setSize queue a
 * setup step on that thread, which builds the renderer, an output texture wrapped in a
 * SurfaceTexture and Surface, and a VideoDecoder that draws into it. grabFrame queues requestFrame
 * and blocks the caller on lock until one notify arrives. That notify comes from the
 * frame-available callback after it has read pixels into latestFrame, or from a failure path that
 * stores null. release queues teardown on the same thread, behind any setup or request already
 * waiting.
 */
package com.cydarex.media.frame;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class FrameGrabber {
    private HandlerThread thread = null;
    private Handler handler = null;

    private TextureRenderer renderer = null;
    /**
     * Used only for the SurfaceTexture handed to renderer.setup; decoded frames go to the texture
     * from createTexture instead.
     */
    private int tempTextureId = 10001;
    private SurfaceTexture surfaceTexture = null;

    private Surface surface = null;
    private VideoDecoder videoDecoder = null;

    private int textureId = -1;
    private int width = 1920, height = 1080;

    /**
     * Set as the last step of setup and cleared by release; while it is false, requestFrame
     * answers with a null frame.
     */
    private boolean ready = false;
    private String path = null;

    /**
     * 构造函数
     *
     */
    public FrameGrabber() {
        MethodBeat.i(10681);
        renderer = new TextureRenderer();

        thread = new HandlerThread("FrameGrabber");
        thread.start();

        handler = new Handler(thread.getLooper());

        MethodBeat.o(10681);
    }

    /**
     * 设置本地路径
     *
     * @param path 本地路径
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置尺寸
     *
     * @param width  宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        MethodBeat.i(10682);
        // Once setup has finished, later calls change nothing, so the size of the first completed
        // setup stays in force.
        if (ready) {
            MethodBeat.o(10682);
            return;
        }

        this.width = width;
        this.height = height;

        setupSurface();
        MethodBeat.o(10682);
    }

    /**
     * 设置SurfaceTexture
     */
    private void setupSurface() {
        MethodBeat.i(10683);
        // Setup runs on the handler thread, so every renderer call, both here and in requestFrame,
        // is made from that one thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(10680);
                SurfaceTexture st = new SurfaceTexture(tempTextureId);
                st.setDefaultBufferSize(width, height);
                renderer.setup(st);

                textureId = renderer.createTexture();
                surfaceTexture = new SurfaceTexture(textureId);
                surface = new Surface(surfaceTexture);

                // The decoder gets the Surface backed by textureId, so each decoded frame lands in
                // that texture and fires the listener set in requestFrame.
                videoDecoder = new VideoDecoder(path, surface);
                // Set after every object above exists, so a request queued behind this step sees a
                // complete setup.
                ready = true;
                MethodBeat.o(10680);
            }
        });
        MethodBeat.o(10683);
    }

    /**
     * 资源释放
     */
    public void release() {
        MethodBeat.i(10684);
        // Queued rather than run directly, so it executes after any pending setup or frame
        // request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MethodBeat.i(10695);
                if (renderer != null) {
                    renderer.release();
                    renderer = null;
                }
                if (thread != null) {
                    // quit stops the looper only after this runnable returns, so the releases
                    // below still run; work posted afterwards no longer runs.
                    thread.quit();
                    thread = null;
                }
                if (videoDecoder != null) {
                    videoDecoder.release();
                    videoDecoder = null;
                }
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    surfaceTexture = null;
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }

                ready = false;
                MethodBeat.o(10695);
            }
        });
        MethodBeat.o(10684);
    }

    /**
     * 抓取指定时间的帧
     *
     * @param timestamp 时间戳
     * @return bitmap
     */
    public Bitmap grabFrame(final long timestamp) {
        MethodBeat.i(10685);
        // Only the path is checked here. The surface and decoder must already have been built by
        // setSize, or requestFrame wakes the waiter with a null frame.
        if (path == null || path.isEmpty()) {
            RuntimeException e = new RuntimeException("Illegal State");
            MethodBeat.o(10685);
            throw e;
        }

        // wait until the handler thread delivers a frame or reports failure; posted under the lock
        // so its notify cannot come before the wait
        synchronized (lock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MethodBeat.i(10679);
                    requestFrame(timestamp);
                    MethodBeat.o(10679);
                }
            });
            try {
                // If interrupted, the stack trace is printed and whatever latestFrame already
                // holds is returned.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        MethodBeat.o(10685);
        return latestFrame;
    }

    private void requestFrame(long timestamp) {
        MethodBeat.i(10686);
        // Setup has not run yet, or release has run; the waiting caller is woken at once with
        // null.
        if (!ready) {
            latestFrame = null;

            synchronized (lock) {
                lock.notify();
            }
            MethodBeat.o(10686);
            return;
        }
        // The listener is replaced on each request. When the decoder renders, it draws the
        // external texture and reads width×height pixels into a Bitmap before waking the caller.
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                MethodBeat.i(10696);
                renderer.drawFrame(FrameGrabber.this.surfaceTexture, textureId);
                latestFrame = renderer.readPixels(width, height);

                synchronized (lock) {
                    lock.notify();
                }
                MethodBeat.o(10696);
            }
        });

        // A false result means no frame will arrive, so the caller is woken here with null; on
        // success the listener wakes it instead.
        if (!videoDecoder.decodeFrame(timestamp)) {
            latestFrame = null;

            synchronized (lock) {
                lock.notify();
            }
        }
        MethodBeat.o(10686);
    }

    /**
     * A single slot written on the handler thread before each notify and read by grabFrame's
     * caller after its wait ends; each request overwrites it.
     */
    private Bitmap latestFrame = null;
    /**
     * Monitor that pairs each grabFrame wait with exactly one notify from requestFrame or its
     * listener.
     */
    private Object lock = new Object();

}
