package com.fenlano.bumblebee.common.age.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the gender/age save: whether the user counts as a student.
 */
public class StudentStatus {
    /**
     * Gson leaves false when is_student is absent.
     */
    @SerializedName("is_student")
    private boolean student;

    public boolean isStudent() {
        return student;
    }
}
