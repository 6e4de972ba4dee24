/*
 * Photo entry of the album picker, read through Gson and passed between components as a
 * Parcelable. Equality compares file paths only. A copy constructor lets subclasses such as
 * CustomAlbumImage start from an existing image.
 */
package com.norvarel.platform.album.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Image implements Parcelable{

    @SerializedName("id")
    private int imageId;
    @SerializedName("path")
    private String filePath;
    @SerializedName("thumbPath")
    private String thumbPath;
    @SerializedName("isSelect")
    private boolean selected;
    @SerializedName("folderName")
    private String folderName;
    @SerializedName("name")
    private String displayName;
    @SerializedName("date")
    private long date;
    @SerializedName("position")
    private int position;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {

        // Needs a non-null filePath on this side; a null path on the other side just compares
        // unequal. Any subclass instance, a CustomAlbumImage included, can match.
        if (o instanceof Image) {
            return this.filePath.equals(((Image) o).getFilePath());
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
        // Write order must match the Parcel constructor field for field; changing one without the
        // other shifts every later read.
        dest.writeInt(this.imageId);
        dest.writeString(this.filePath);
        dest.writeString(this.thumbPath);
        // selected is written as a byte, 1 for true and 0 for false. The reader takes any non-zero
        // byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.folderName);
        dest.writeString(this.displayName);
        dest.writeLong(this.date);
        dest.writeInt(this.position);
    }

    public Image() {
    }
    
    /**
     * A null argument leaves every field at its default: 0, null or false. String fields are
     * shared, not duplicated.
     */
    public Image(Image image) {
        if (image != null) {
            imageId = image.getImageId();
            filePath = image.getFilePath();
            thumbPath = image.getThumbPath();
            selected = image.isSelected();
            folderName = image.getFolderName();
            displayName = image.getDisplayName();
            date = image.getDate();
            position = image.getPosition();
        }
    }

    /**
     * Subclasses call this first and then read their own fields, so the base layout always comes
     * first in the stream.
     */
    protected Image(Parcel in) {
        this.imageId = in.readInt();
        this.filePath = in.readString();
        this.thumbPath = in.readString();
        this.selected = in.readByte() != 0;
        this.folderName = in.readString();
        this.displayName = in.readString();
        this.date = in.readLong();
        this.position = in.readInt();
    }

    /**
     * Parcel uses this to rebuild an Image. A subclass needs its own CREATOR to come back as the
     * subclass.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
