/*
 * Gson model for a task bubble: a list of tasks read from task_list, each with name, url, toast
 * and local_url. Tasks compare equal by name alone. List operations that use equals, such as
 * contains or remove, therefore treat two tasks with the same name as one.
 */
package com.fenlano.bumblebee.common.medal;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;
import java.util.List;

public class TaskBubbleModel implements Serializable {
    private static final long serialVersionUID = 6168668927365840804L;

    @SerializedName("task_list")
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task implements Serializable {
        private static final long serialVersionUID = -1047345791395434129L;
        @SerializedName("name")
        private String name;
        @SerializedName("url")
        private String url;
        @SerializedName("toast")
        private String toast;
        @SerializedName("local_url")
        private String localUrl;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getToast() {
            return toast;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        /**
         * Two tasks with null names also count as equal, since TextUtils.equals treats two nulls
         * as equal. The final super.equals branch is Object identity, which is false there because
         * the same-object case was already handled.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            MethodBeat.i(2843);
            boolean isEqual;
            if (obj == this) {
                isEqual = true;
            } else if (!(obj instanceof Task)) {
                isEqual = false;
            } else if (TextUtils.equals(name, ((Task) obj).getName())) {
                isEqual = true;
            } else {
                isEqual = super.equals(obj);
            }
            MethodBeat.o(2843);
            return isEqual;
        }
    }
}
