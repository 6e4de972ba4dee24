/*
 * A named album folder with an id, a path and its images. Two folders are equal when their names
 * match ignoring case, as Camera and camera do.
 */
package com.norvarel.platform.album.model;

import java.util.ArrayList;

public class ImageFolder {

    private String folderId;

    private String folderName;

    /**
     * Created empty in the constructor and never replaced; callers fill it through the list that
     * getImages returns.
     */
    private ArrayList<Image> images;

    private String folderPath;

    public ImageFolder() {
        images = new ArrayList<>();
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public ArrayList<Image> getImages() {
        return images;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null || !(o instanceof ImageFolder)) {
            return false;
        }

        // When either name is null, the folders are equal only if both names are null.
        if (((ImageFolder) o).getFolderName() == null || this.folderName == null) {
            return ((ImageFolder) o).getFolderName() == this.folderName;
        }

        // Only names are compared; folderId and folderPath play no part.
        return ((ImageFolder) o).getFolderName().toLowerCase().equals(this.folderName.toLowerCase());
    }
}
