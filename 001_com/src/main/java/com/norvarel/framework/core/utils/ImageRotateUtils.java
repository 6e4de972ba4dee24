package com.norvarel.framework.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

public class ImageRotateUtils {

    /**
     * The clockwise rotation (0, 90, 180 or 270) stored in the image's EXIF orientation.
     */
    public static int getRotateDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations fall through to 0 and are left unturned.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // An unreadable file or one with no EXIF counts as upright.
            return 0;
        }
    }

    /**
     * Writes an upright JPEG copy beside the image ("&lt;name&gt;_rotated.jpg") and returns its path;
     * returns the original path when nothing needs turning or the copy fails.
     */
    public static String rotateImage(String path) {
        int degree = getRotateDegree(path);
        // Nothing to turn, so no copy is written.
        if (degree == 0) {
            return path;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        // Null when the file cannot be decoded; the original path is kept.
        if (source == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The matrix turns the pixels clockwise by degree; true filters for a smoother result.
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File in = new File(path);
        String name = in.getName();
        int dot = name.lastIndexOf('.');
        // "IMG_1.png" gives "IMG_1_rotated.jpg". A name with no dot, or one starting with a dot
        // like ".x", keeps its whole name. An existing file with the target name is overwritten.
        File out = new File(in.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_rotated.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            // The pixels are already upright, so the copy needs no orientation tag.
            rotated.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
