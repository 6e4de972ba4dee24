/*
 * Video entry of the album picker, read through Gson and passed as a Parcelable. It also carries
 * the cover data that CoverUtils computes: source and cover sizes, a frame bitmap and the saved
 * cover path. Equality compares file paths only.
 */
package com.norvarel.platform.album.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Video implements Parcelable{

    @SerializedName("id")
    private int videoId;
    @SerializedName("path")
    private String filePath;
    @SerializedName("thumbPath")
    private String thumbPath;

    @SerializedName("folderName")
    private String folderName;
    @SerializedName("name")
    private String displayName;
    @SerializedName("date")
    private long date;

    @SerializedName("size")
    private long size;
    @SerializedName("duration")
    private long duration;

    /**
     * Filled by CoverUtils.readVideoSize with the 90 or 270 degree swap already applied.
     */
    @SerializedName("videoWidth")
    public int videoWidth; //原始视频的宽高
    @SerializedName("videoHeight")
    public int videoHeight;
    /**
     * A 0 by 0 cover size tells CoverUtils.createCoverFile that sizing has not run yet.
     * readVideoSize sets it to either 576 by 1024 or the video's own size.
     */
    @SerializedName("coverWidth")
    public int coverWidth; //缓存的封面的宽高
    @SerializedName("coverHeight")
    public int coverHeight;

    /**
     * createCoverFile sets this from the captured frame, null when no frame was captured; it is
     * parcelled along with the rest.
     */
    @SerializedName("coverBitMap")
    public Bitmap coverBitmap;

    @SerializedName("coverPath")
    public String coverPath;

    /**
     * The three extra fields are not written to the parcel, so they come back null after a round
     * trip.
     */
    public String extraNote;
    public String extraTag;
    public String extraInfo;


    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDate(long date) {
        this.date = date;
    }


    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof Video) {
            // Needs a non-null filePath on this side; a null path on the other side compares
            // unequal.
            return this.filePath.equals(((Video) o).getFilePath());
        } else {
            return false;
        }
    }


    /*****************parceable支持********************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly; the size and cover fields follow the
        // base fields.
        dest.writeInt(this.videoId);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbPath);
        dest.writeString(this.folderName);
        dest.writeString(this.displayName);
        dest.writeLong(this.date);

        dest.writeLong(this.size);
        dest.writeLong(this.duration);

        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.coverWidth);
        dest.writeInt(this.coverHeight);

        // writeParcelable accepts a null bitmap, and readParcelable with the Bitmap class loader
        // returns null for it.
        dest.writeParcelable(this.coverBitmap, flags);
        dest.writeString(this.coverPath);
    }

    public Video() {

    }

    protected Video(Parcel in) {
        this.videoId = in.readInt();
        this.filePath = in.readString();
        this.thumbPath = in.readString();
        this.folderName = in.readString();
        this.displayName = in.readString();
        this.date = in.readLong();

        this.size = in.readLong();
        this.duration = in.readLong();

        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.coverWidth = in.readInt();
        this.coverHeight = in.readInt();

        this.coverBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.coverPath = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    @Override
    public String toString() {
        // Example output: video{ path: /a.mp4 size: 100 dur: 5000}----- followed by the thumb path
        // and the cover size as width:height.
        return "video{ path: "  + filePath + " size: " + size + " dur: " + duration + "}-----" + getThumbPath() + "："+coverWidth+":"+coverHeight;
    }
}
