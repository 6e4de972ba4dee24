package com.norvarel.platform.album.entities;

/**
 * CustomAlbumImage parcels this enum by ordinal, so reordering or inserting constants changes what
 * already-written parcels decode to.
 */
public enum  UploadImageStatus {

    NORMAL, //正常状态
    WAITING, //等待中
    UPLOADING, //正在上传
    SUCESS, //上传成功
    FAIL; //上传失败

}
