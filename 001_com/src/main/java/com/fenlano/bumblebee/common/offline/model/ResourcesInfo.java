/*
 * Gson-mapped description of one downloadable resource, with a toString that prints every field on
 * one line for logging.
 */
package com.fenlano.bumblebee.common.offline.model;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class ResourcesInfo implements Serializable {

    @SerializedName("name")
    public String name;

    /**
     * The JSON key "id" is read into version, not into a field named id.
     */
    @SerializedName("id")
    public String version;

    @SerializedName("md5")
    public String md5;

    @SerializedName("url")
    public String url;

    /**
     * The JSON key "size" is read into length as an int.
     */
    @SerializedName("size")
    public int length;

    @Override
    public String toString() {
        // MethodBeat.i and MethodBeat.o share one id around the body. A resource named a with
        // version 1 and size 5 prints as "Resources: [name:a,version:1,md5:...,url:...,length:5
        // ]", and null fields print as "null".
        MethodBeat.i(1749);
        String sb = "Resources: [name:" + name + ",version:" + version + ",md5:" + md5 +
                ",url:" + url + ",length:" + length +
                " ]";
        MethodBeat.o(1749);
        return sb;
    }

}
