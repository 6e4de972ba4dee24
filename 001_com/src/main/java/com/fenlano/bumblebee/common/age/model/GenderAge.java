package com.fenlano.bumblebee.common.age.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The user's gender/age record and the age options offered (cached under key_gender_age).
 */
public class GenderAge implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization compatible across builds while the fields
     * match.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("phone")
    private String phone;
    @SerializedName("record")
    private Record record;
    @SerializedName("options")
    private Options options;

    public String getPhone() {
        return phone;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Options getOptions() {
        return options;
    }

    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * is_student decides the "student" label. Gson leaves false when the field is absent.
         */
        @SerializedName("is_student")
        private boolean student;
        /**
         * Once true, showIfNeeded no longer asks for the age.
         */
        @SerializedName("is_complete")
        private boolean complete;

        public boolean isStudent() {
            return student;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setStudent(boolean student) {
            this.student = student;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }
    }

    public static class Options implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("items")
        private List<AgeOption> items;

        public List<AgeOption> getItems() {
            return items;
        }
    }

    public static class AgeOption implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("id")
        private String id;
        @SerializedName("label")
        private String label;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }
    }
}
