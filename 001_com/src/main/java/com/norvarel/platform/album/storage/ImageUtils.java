/*
 * Produces upright, size-limited JPEG files from images. saveCompressedImage chains the steps:
 * decodeSampledBitmap reads the file at reduced resolution using calculateInSampleSize,
 * getExifRotation reads the stored orientation, rotateBitmap turns the pixels upright, and the
 * result is compressed into a timestamped file under TEMP_DIRECTORY. saveBitmap writes an existing
 * bitmap at fixed quality 70 to either a directory or an exact path.
 */
package com.norvarel.platform.album.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.norvarel.framework.core.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtils {

    public static final String TEMP_DIRECTORY = com.norvarel.framework.core.common.AppPaths.ROOT_PATH + "/qk/temp/";

    /**
     * 获得图片旋转角度
     */
    public static int getExifRotation(String path) {
        // Stays 0 if the EXIF data cannot be read, so unreadable files are treated as upright.
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag reads as normal; mirrored and transposed orientations also
            // fall to the default and yield 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotation = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * 旋转图片，使图片保持正确的方向。
     *
     * @param rotation 原图旋转角度
     * @param bitmap   原始图片
     * @return 旋转后的图片
     */
    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Bitmap returnBitmap = bitmap;
        Matrix matrix = new Matrix();
        if (returnBitmap != null) {
            matrix.postRotate(rotation);
            // Returns a new bitmap whose width and height swap for 90 or 270; filtering smooths
            // the resampled pixels.
            return Bitmap.createBitmap(returnBitmap, 0, 0, returnBitmap.getWidth(), returnBitmap.getHeight(), matrix, true);
        } else {
            return null;
        }
    }

    /**
     * 获得压缩后图片，并将其保存到Cache目录下
     *
     * @param path    原图路径
     * @param quality 质量
     * @return 压缩后贴片路径
     */
    public static String saveCompressedImage(String path, int quality) throws FileNotFoundException {
        Bitmap bitmap = decodeSampledBitmap(path);
        if (bitmap == null) {
            return null;
        }


        // BitmapFactory does not apply the EXIF orientation itself, so it is applied here after
        // decoding.
        int rotation = getExifRotation(path);
        if (rotation != 0) {
            bitmap = rotateBitmap(rotation, bitmap);
        }


        File folder = new File(TEMP_DIRECTORY);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Names use the current time in milliseconds, so two saves in the same millisecond target
        // the same file.
        String imageName = System.currentTimeMillis() + ".jpg";
        File image = new File(folder, imageName);

        // Failure to create the file propagates to the caller as FileNotFoundException.
        FileOutputStream output = new FileOutputStream(image);

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        try {
            output.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image.getPath();
    }

    /**
     * 获得压缩图片
     *
     * @param path 图片文件路径
     * @return 压缩图片
     */
    public static Bitmap decodeSampledBitmap(String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills in the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Targets a 1280 by 1280 bound; the second decode then allocates only the reduced bitmap.
        options.inSampleSize = calculateInSampleSize(options, 1280, 1280);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算压缩比例
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images within both bounds, and dimensions of zero or below, keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // Math.round(x - 0.5f) floors the ratio; for 4000x3000 against 1280, height gives
            // floor(2.34) = 2 and width floor(3.13) = 3, so the sample size is 3.
            final int halfHeight = Math.round((float) height / (float) reqHeight - 0.5f);
            final int halfWidth = Math.round((float) width / (float) reqWidth - 0.5f);
            inSampleSize = halfHeight > halfWidth ? halfHeight : halfWidth;
        }

        return inSampleSize;
    }


    /**
     * 保存位图
     *
     * @param path        完整的位图路径，eg: /sdcard/xxxbbb/sdfdsf/image_name.jpg
     * @param isDirectory 如果为true，则path参数代表一个目录，图片名称使用时间戳动态生成
     *                    否则path参数代表一个完整的路径，默认overwrite已有的路径
     * @param bitmap      图片对象
     */
    public static File saveBitmap(String path, boolean isDirectory, Bitmap bitmap) {
        File imgFile = null;
        if (isDirectory) {
            File imgPath = new File(path);
            // Directory mode names the file by the current second, so two saves within one second
            // write to the same file.
            String picName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".jpg";

            if (!imgPath.exists()) {
                FileUtil.makeDirs(imgPath);
            }

            imgFile = new File(imgPath, picName);
        } else {
            imgFile = new File(path);
            // Exact-path mode expects a path that has a parent directory and overwrites any
            // existing file.
            if (!imgFile.getParentFile().exists()) {
                FileUtil.makeDirs(imgFile.getParentFile());
            }
        }

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imgFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // An unopenable file yields null and the bitmap is not written.
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgFile;
    }
}
