/*
 * Base activity that routes results from the camera, gallery and crop screens by request code.
 * Gallery and camera results each resolve to a file Uri that is handed to onImageUriReady, while a
 * crop result's "uri" extra goes to the subclass's onCropResult. photoFile is the file the camera
 * result is read from, and the rotation step may replace it. Failures show a warning or error
 * toast through MsgUtils.
 */
package com.fenlano.bumblebee.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.norvarel.framework.core.utils.ImageRotateUtils;
import com.norvarel.cydarex.ui.common.MsgUtils;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.common.utils.StorageUtils;

import java.io.File;

/**
 * 拍照、选图并裁剪的activity
 */
public abstract class TakePhotoActivity extends BaseActivity {

    /**
     * 裁切图片
     */
    public final static int PHOTO_REQUEST_CUT = 10000;
    /**
     * 拍照
     */
    public final static int PHOTO_REQUEST_CAMERA = 10001;
    /**
     * 从相册中选择
     */
    public final static int PHOTO_REQUEST_GALLERY = 10002;
    /**
     * 照片文件
     */
    protected File photoFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK is ignored for all three request codes, and unknown
        // codes fall through with no action.
        if (resultCode == Activity.RESULT_OK) {
            // 从相册返回的数据
            if (requestCode == PHOTO_REQUEST_GALLERY) {
                handleGalleryResult(data);
            }
            // 从相机返回的数据
            else if (requestCode == PHOTO_REQUEST_CAMERA) {
                handleCameraResult();

            } else if (requestCode == PHOTO_REQUEST_CUT) {//crop之后返回的结果
                if (data != null) {
                    onCropResult((Uri) data.getParcelableExtra("uri"));
                } else {
                    // With no crop data, a missing READ_EXTERNAL_STORAGE grant is reported first;
                    // only when the grant is present is the photo reported as not found.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        MsgUtils.show(getApplicationContext(), "没有读取照片权限", MsgUtils.Type.WARNING);
                        return;
                    }
                    MsgUtils.show(getApplicationContext(), "找不到照片", MsgUtils.Type.WARNING);
                }
            }
        }
    }

    /**
     * 图片就绪后的处理入口，当前为空实现
     */
    private void onImageUriReady(Uri uri) {

    }

    /**
     * 裁剪之后得到文件
     */
    protected abstract void onCropResult(Uri uri);

    /**
     * 从相册中来
     */
    private void handleGalleryResult(Intent data) {
        // Both the intent and its data Uri must be present. The Uri is turned into a filesystem
        // path, and a null path drops the result with no message.
        if (data != null && data.getData() != null) {
            String imagePath = StorageUtils.getPathFromUri(data.getData(), this);
            if (imagePath != null) {
                onImageUriReady(Uri.fromFile(new File(imagePath)));
            }
        }
    }

    /**
     * 从相机中来
     */
    private void handleCameraResult() {
        // The SD card check runs before photoFile is examined, so a missing card shows an error
        // even when the file exists.
        if (!StorageUtils.hasSdCard()) {
            MsgUtils.show(getApplicationContext(), "未找到SD卡，无法存储照片", MsgUtils.Type.ERROR);
            return;
        }

        // A null or missing photoFile ends the handling without any message.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }
        //判断自动旋转
        if (ImageRotateUtils.getRotateDegree(photoFile.getAbsolutePath()) != 0) {
            String path = ImageRotateUtils.rotateImage(photoFile.getAbsolutePath());
            photoFile = new File(path);
        }
        onImageUriReady(Uri.fromFile(photoFile));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // MethodBeat.at receives the focus flag after the superclass handler has run.
        MethodBeat.at(this, hasFocus);
    }
}
