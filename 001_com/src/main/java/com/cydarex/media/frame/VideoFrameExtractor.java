/*
 * Reads metadata and frame pixels from one local video file. MediaMetadataRetriever answers
 * metadata queries, and FrameGrabber renders the frame. setDataSource must come first: it points
 * both at the file and records the width and height that captureFrame passes to the grabber.
 */
package com.cydarex.media.frame;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.File;
import java.io.FileNotFoundException;

public class VideoFrameExtractor {
    private MediaMetadataRetriever retriever = null;
    private FrameGrabber grabber = null;

    /**
     * Stay -1 until setDataSource reads them, and are reset to -1 when either value is missing or
     * not numeric.
     */
    private int width = -1, height = -1;

    /**
     * 构造函数
     *
     */
    public VideoFrameExtractor() {
        MethodBeat.i(10688);
        retriever = new MediaMetadataRetriever();
        grabber = new FrameGrabber();
        MethodBeat.o(10688);
    }

    /**
     * 设置本地文件
     *
     * @param inFile 本地文件
     * @throws FileNotFoundException 文件没有被发现
     */
    public void setDataSource(File inFile) throws FileNotFoundException {
        MethodBeat.i(10689);
        retriever.setDataSource(inFile.getAbsolutePath());
        grabber.setPath(inFile.getAbsolutePath());

        readDimensions();
        MethodBeat.o(10689);
    }

    private void readDimensions() {
        MethodBeat.i(10690);
        try {
            // A null metadata value makes parseInt throw NumberFormatException, so a missing
            // dimension falls into the catch like a non-numeric one.
            width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

        } catch (NumberFormatException e) {
            width = -1;
            height = -1;
        }
        MethodBeat.o(10690);
    }

    /**
     * 捕获图像
     *
     * @return bitmap
     */
    public Bitmap captureFrame() {
        MethodBeat.i(10691);
        // After the grabber's first setup completes, setSize is ignored, and every call grabs the
        // frame at timestamp 0.
        grabber.setSize(width, height);
        Bitmap frame = grabber.grabFrame(0);
        MethodBeat.o(10691);
        return frame;
    }

    /**
     * 提出metadata 数据
     *
     * @param key 键值
     * @return 提取出来的值
     */
    public String extractMetadata(int key) {
        MethodBeat.i(10692);
        String keyString = MetadataKeys.getKey(key);

        // Keys absent from MetadataKeys give null without touching the retriever.
        if (TextUtils.isEmpty(keyString)) {
            MethodBeat.o(10692);
            return null;
        }

        // The mapped string is parsed back to the same int, so key 9 queries the retriever with 9.
        String value = retriever.extractMetadata(Integer.parseInt(keyString));
        MethodBeat.o(10692);
        return value;
    }

    /**
     * The metadata value as a number; 0 when it is absent or not numeric.
     */
    public int getMetadataInt(int key) {
        try {
            // A null from extractMetadata also makes parseInt throw NumberFormatException, so
            // unmapped or missing keys give 0.
            return Integer.parseInt(extractMetadata(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 释放
     */
    public void release() {
        MethodBeat.i(10693);
        if (retriever != null) {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            retriever = null;
        }

        if (grabber != null) {
            // Grabber teardown is only queued on its own thread, so it may finish after this
            // method returns.
            grabber.release();
            grabber = null;
        }
        MethodBeat.o(10693);
    }

}
