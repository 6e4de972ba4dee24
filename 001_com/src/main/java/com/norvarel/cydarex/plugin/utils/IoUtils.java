/*
 * Stream and file helpers are built around copyStream, which the read methods use to drain an
 * input into a ByteArrayOutputStream before turning the bytes into a String or array. The file
 * copy methods create missing targets and overwrite existing content. Streams a method opens
 * itself are closed in finally blocks through closeQuietly, which skips null and prints any close
 * error rather than throwing it. Streams passed in by the caller are left open.
 */
package com.norvarel.cydarex.plugin.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * IO utils.
 *
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) closeable.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-positive bufferSize falls back to 8192, and a non-positive count means no limit. The
     * loop stops at end of stream or once count bytes are copied, and returns the number of bytes
     * actually moved.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream, long count, int bufferSize) throws IOException {
        Preconditions.checkNotNull(inputStream);
        Preconditions.checkNotNull(outputStream);

        if (bufferSize <= 0) bufferSize = 8192;
        if (count <= 0) count = Long.MAX_VALUE;

        byte[] buffer = new byte[bufferSize];
        long transferred = 0;
        int read;

        while (true) {
            if (count <= 0)
                break;

            // Near the limit only the remaining bytes are requested, so the copy never goes past
            // count. For example, with count 10000 and an 8192 buffer, a full first read leaves
            // 1808, and the next read asks for 1808 bytes only.
            if (bufferSize <= count)
                read = inputStream.read(buffer);
            else
                read = inputStream.read(buffer, 0 , (int) count);

            if (read == -1)
                break;

            outputStream.write(buffer, 0, read);
            transferred += read;
            count -= read;
        }

        return transferred;
    }

    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        return copyStream(inputStream, outputStream, -1, 8192);
    }

    /**
     * Returns true only after the bytes are written and flushed, and any IO error is printed and
     * gives false. With append false, the file's old content is replaced.
     */
    public static boolean writeBytes(File targetFile, byte[] bytes, int offset, int len, boolean append) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(targetFile, append);
            stream.write(bytes, offset, len);
            stream.flush();
            return true;
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException iOException) {
            iOException.printStackTrace();
        } finally {
            closeQuietly(stream);
        }

        return false;
    }

    /**
     * Turns an IOException from copyFile into false. An IllegalArgumentException from bad
     * arguments still propagates.
     */
    public static boolean copyFileQuietly(File source, File target) {
        boolean result;
        try {
            result = copyFile(source, target);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    public static boolean copyFile(File source, File target) throws IOException {
        // Null or directory arguments are rejected before any file is touched.
        if (null == source || null == target || source.isDirectory() || target.isDirectory())
            throw new IllegalArgumentException();

        // A missing target gets its parent directories and an empty file first. A target with no
        // parent path makes makeDir throw IOException.
        if (!target.exists()) {
            FileUtils.makeDir(target.getParentFile());
            target.createNewFile();
        } else if (target.isDirectory()) {
            throw new IllegalArgumentException("copy file failed, copyTo is directory!" + target.getAbsolutePath());
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            // FileOutputStream is opened without append, so any existing target content is
            // truncated before the copy.
            outputStream = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }

        // Returns true on every normal path, so failures show up only as exceptions.
        return true;
    }

    /**
     * Copies the caller's stream to its end into targetFile, replacing the file's content. The
     * input stream is not closed here.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File targetFile) throws IOException {
        if (!targetFile.exists()) {
            targetFile.getParentFile().mkdirs();
            targetFile.createNewFile();
        } else if (targetFile.isDirectory()) {
            throw new IllegalArgumentException("copy file failed, copyTo is directory!" + targetFile.getAbsolutePath());
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(targetFile);
            int length;
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            closeQuietly(outputStream);
        }

        return true;
    }

    public static String readFileToString(File file) throws IOException {
        // Defaults to UTF-8.
        return readFileToString(file, "UTF-8");
    }

    public static String readFileToString(File file, Charset charset) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream inputStream = null;
        try {
            inputStream = openInputStream(file);
            copyStream(inputStream, outputStream);
            return new String(outputStream.toByteArray(), charset);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Follows the same path as readFileToString but returns the raw bytes.
     */
    public static byte[] readFileToBytes(File file) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        FileInputStream inputStream = null;
        try {
            inputStream = openInputStream(file);
            copyStream(inputStream, outputStream);
            return outputStream.toByteArray();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * An unknown encoding name fails in Charset.forName before the file is opened.
     */
    public static String readFileToString(File file, String encoding) throws IOException {
        return readFileToString(file, Charset.forName(encoding));
    }

    /**
     * Reads the stream to its end without closing it, so the caller still owns the input.
     */
    public static String readStreamToString(InputStream inputStream, Charset charset) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            copyStream(inputStream, outputStream);
            return new String(outputStream.toByteArray(), charset);
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * The checks run in this order, so the message names the first problem found: missing, then a
     * directory, then unreadable.
     */
    private static FileInputStream openInputStream(File file) throws IOException {
        if (!file.exists()) {
            // file does not exist
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            // file exists but is a directory
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            // file cannot be read
            throw new IOException("File '" + file + "' cannot be read");
        }
        return new FileInputStream(file);
    }
}
