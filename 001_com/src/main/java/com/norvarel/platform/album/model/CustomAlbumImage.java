/*
 * Extends Image with upload bookkeeping: status, byte progress, the uploaded url, subtitle text
 * and a compressed file path. needsUpload and reset drive retries, and equality goes by file path.
 * The Parcelable code appends these six fields after Image's own.
 */
package com.norvarel.platform.album.model;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norvarel.platform.album.entities.UploadImageStatus;

/**
 * 相册的模型
 */
public class CustomAlbumImage extends Image {

    @SerializedName("status")
    private UploadImageStatus uploadStatus;
    @SerializedName("currentSize")
    private long currentSize;
    @SerializedName("totalSize")
    private long totalSize;
    @SerializedName("url")
    private String url;
    @SerializedName("subTitles")
    private String subTitles;
    @SerializedName("compressPath")
    private String compressPath;

    public UploadImageStatus getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(UploadImageStatus uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubTitles() {
        return subTitles;
    }

    public void setSubTitles(String subTitles) {
        this.subTitles = subTitles;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    /**
     * True unless the status is SUCESS and url is non-empty. A null status, or SUCESS with an
     * empty url, still needs upload.
     */
    public boolean needsUpload() {
        return (uploadStatus != UploadImageStatus.SUCESS) || TextUtils.isEmpty(url);
    }

    /**
     * Puts the image back as WAITING with no progress and an empty url, so needsUpload turns true.
     * subTitles and compressPath are kept.
     */
    public void reset() {
        uploadStatus = UploadImageStatus.WAITING;
        currentSize = 0;
        totalSize = 0;
        url = "";
    }

    @Override
    public boolean equals(Object o) {

        // TextUtils.equals is null-safe, so two images with null paths compare equal.
        if (o instanceof CustomAlbumImage) {
            return TextUtils.equals(this.getFilePath(), ((CustomAlbumImage) o).getFilePath());
        } else {
            return false;
        }
    }
    
    /**
     * Copies the base fields through Image's copy constructor and starts as NORMAL. url, subTitles
     * and compressPath stay null.
     */
    public CustomAlbumImage(Image image) {
        super(image);

        uploadStatus = UploadImageStatus.NORMAL;
        currentSize = 0;
        totalSize = 0;
    }

    /*****************parceable支持********************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // uploadStatus must be non-null here. It travels as its ordinal and is read back with
        // values()[index], so both ends need the same constant order in UploadImageStatus.
        dest.writeInt(uploadStatus.ordinal());
        dest.writeLong(currentSize);
        dest.writeLong(totalSize);
        dest.writeString(url);
        dest.writeString(subTitles);
        dest.writeString(compressPath);
    }

    protected CustomAlbumImage(Parcel in) {
        super(in);

        this.uploadStatus = UploadImageStatus.values()[in.readInt()];
        this.currentSize = in.readLong();
        this.totalSize = in.readLong();
        this.url = in.readString();
        this.subTitles = in.readString();
        this.compressPath = in.readString();
    }

    /**
     * This class needs its own CREATOR so that unparcelling yields a CustomAlbumImage rather than
     * an Image through the inherited one.
     */
    public static final Creator<CustomAlbumImage> CREATOR = new Creator<CustomAlbumImage>() {
        @Override
        public CustomAlbumImage createFromParcel(Parcel source) {
            return new CustomAlbumImage(source);
        }

        @Override
        public CustomAlbumImage[] newArray(int size) {
            return new CustomAlbumImage[size];
        }
    };
}
