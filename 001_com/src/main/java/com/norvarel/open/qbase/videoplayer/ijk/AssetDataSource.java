/*
 * Feeds an asset file to the ijk player from memory. getSize reads the whole asset into a byte
 * array the first time it runs, and readAt then copies slices of that array into the player's
 * buffer. So readAt works only after getSize has filled the array. close frees both the descriptor
 * and the array.
 */
package com.norvarel.open.qbase.videoplayer.ijk;

import android.content.res.AssetFileDescriptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AssetDataSource implements IMediaDataSource {
    private AssetFileDescriptor assetFd;
    /**
     * Whole asset contents, filled by getSize and released by close.
     */
    private byte[] data;

    public AssetDataSource(AssetFileDescriptor assetFd) {
        this.assetFd = assetFd;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A position at or past the end returns -1, which tells the player the data has run out.
        if (position >= data.length) {
            return -1;
        } else {
            // Near the end the read is cut short: with 100 bytes, position 90 and size 20, size
            // becomes 10, then is capped to the room left after offset.
            if (size + position >= data.length) {
                size = (int) (data.length - position);
                size = size > buffer.length - offset ? buffer.length - offset : size;
            }
        }
        System.arraycopy(data, (int) (position), buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() throws IOException {
        // The length comes from the descriptor, and the asset is read into memory on this same
        // call so later reads can be served.
        long length = assetFd.getLength();
        if (data == null) {
            data = readAll(assetFd.createInputStream());
        }
        return length;
    }

    @Override
    public void close() throws IOException {
        if (assetFd != null) {
            assetFd.close();
        }
        // Clearing both fields lets the descriptor and array be freed; a later getSize would hit a
        // null descriptor.
        assetFd = null;
        data = null;
    }

    private byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        // Reads 1024-byte chunks until the stream returns -1, so the array holds the full asset
        // whatever its size.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }
}
