/*
 * Turns a video into a cover image on disk. readVideoSize fills the Video's source and cover sizes
 * from the frame extractor's metadata. createCoverFile runs that sizing only when no cover size is
 * set yet, then grabs a frame, saves it to a cache directory and records the bitmap and its path
 * on the same Video. getCacheDirectory picks that directory: it tries the app folder on external
 * storage through getExternalCacheDirectory, then the internal cache. All state lives on the
 * passed Video.
 */
package com.norvarel.platform.album.cover;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.storage.ImageUtils;
import com.cydarex.media.frame.VideoFrameExtractor;

import java.io.File;

public class CoverUtils {

    /**
     * Reads the video's dimensions from the retriever into video.videoWidth/videoHeight and picks
     * a cover size. Metadata keys 19 and 18 are read as numbers; a missing or non-numeric value
     * reads as 0.
     */
    public static void readVideoSize(VideoFrameExtractor mediaBuilder, Video video){
        int sw = mediaBuilder.getMetadataInt(19);
        int sh = mediaBuilder.getMetadataInt(18);

        int videoRotation = mediaBuilder.getMetadataInt(24);
        float coverWidth = 576;
        float coverHeight = 1024;
        float coverRatio = coverWidth / coverHeight;

        // rotated video: swap the reported dimensions
        if(videoRotation == 90 || videoRotation == 270) {
            int tmp = sw;
            sw = sh;
            sh = tmp;
        }
        // Unrotated, the width comes from key 18 and the height from key 19. A 90 or 270 rotation
        // flips that through the swap above.
        video.videoWidth = sh;
        video.videoHeight = sw;
        float videoRatio = video.videoWidth /(float)video.videoHeight;

        // Example: key 18 is 1080, key 19 is 1920 and rotation is 0. That gives 1080x1920 with
        // ratio 0.5625, equal to 576/1024, so the cover is 576x1024. With rotation 90 the video is
        // 1920x1080 with ratio 1.78, so the cover keeps 1920x1080. A zero height makes the ratio
        // NaN or infinite, which fails this test and takes the else branch.
        if(Math.abs(coverRatio - videoRatio) < 0.15){ // close to a 9:16 cover
            video.coverWidth = 576;
            video.coverHeight = 1024;
        }else{
            video.coverWidth = video.videoWidth;
            video.coverHeight = video.videoHeight;
        }


    }

    /**
     * Returns the saved cover file, or null when either argument is null or no frame is captured.
     * video.coverBitmap is overwritten with the capture result in both cases.
     */
    public static File createCoverFile(Context context, VideoFrameExtractor mediaBuilder, Video video){
        final File coverFile = null;

        if(mediaBuilder == null || video == null){
            return coverFile;
        }

        // Sizing runs only when both cover dimensions are still 0, so a Video that already has a
        // cover size keeps it.
        if(video.coverWidth == 0 && video.coverHeight == 0) {
            readVideoSize(mediaBuilder, video);
        }

        video.coverBitmap = mediaBuilder.captureFrame();
        if(video.coverBitmap != null){
            File cacheDir = getCacheDirectory(context, true);
            // Every call uses the same file name in the cache directory, so covers for different
            // videos share one path.
            File coverFile2 = ImageUtils.saveBitmap(new File(cacheDir, "cover_file_path").getAbsolutePath(), true, video.coverBitmap);

            video.coverPath = coverFile2.getAbsolutePath();

            return coverFile2;
        }

        return coverFile;
    }


    /**
     * Returns application cache directory. Cache directory will be created on SD card
     * ("/Android/data/[app_package_name]/cache" if card is mounted and app has appropriate permission. Or
     * internal cache directory
     *
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File appCacheDir = null;
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        }
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            appCacheDir = getExternalCacheDirectory(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // The last-resort path is built from the files directory path and the package name; it
            // is only named here, not created.
            String cacheDirPath = context.getFilesDir().getPath() + context.getPackageName() + "/cache/";
            Log.e("bumble", "Can't define system cache directory! '"+cacheDirPath+"%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Builds external storage/Android/data/package/cache and creates it when absent. If creation
     * fails it returns null, which sends getCacheDirectory on to the internal cache.
     */
    public static File getExternalCacheDirectory(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.e("bumble", "Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }
}
