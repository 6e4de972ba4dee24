package com.cydarex.media.frame;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the video track of a local file onto a Surface, one requested frame at a time.
 */
public class VideoDecoder {

    /**
     * 10 ms per dequeue wait. A round can wait twice, so one decodeFrame waits at most about 2 ×
     * 10 ms × 1000 = 20 s.
     */
    private static final long TIMEOUT_US = 10000;
    /** Upper bound of dequeue rounds for one frame, so a broken stream cannot block forever. */
    private static final int MAX_ROUNDS = 1000;

    private MediaExtractor extractor;
    private MediaCodec codec;

    /**
     * Takes the first video track only. With none, or on IOException, codec stays null and
     * decodeFrame returns false.
     */
    public VideoDecoder(String path, Surface surface) {
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    codec = MediaCodec.createDecoderByType(mime);
                    // Output goes straight to the surface, so decoded frames are seen only there,
                    // never as byte buffers.
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * Seeks to the sync frame at or before timestampUs and renders the first frame from there
     * onto the surface. False when there is no video track or no frame could be decoded.
     */
    public boolean decodeFrame(long timestampUs) {
        if (codec == null) {
            return false;
        }
        // flush drops buffers left from the previous request before the seek.
        codec.flush();
        // Decoding restarts at the sync frame, so the rendered frame can be earlier than
        // timestampUs.
        extractor.seekTo(timestampUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        for (int round = 0; round < MAX_ROUNDS; round++) {
            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inIndex >= 0) {
                    ByteBuffer input = codec.getInputBuffer(inIndex);
                    int size = extractor.readSampleData(input, 0);
                    if (size < 0) {
                        // An empty buffer carries the end flag. After it, no more input is queued.
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(inIndex, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (outIndex >= 0) {
                // Buffers without data, such as the end marker, are released without rendering.
                boolean render = info.size > 0;
                codec.releaseOutputBuffer(outIndex, render);
                if (render) {
                    // The frame is only queued to the surface. The caller still has to latch it
                    // there.
                    return true;
                }
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return false;
                }
            }
        }
        return false;
    }

    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
