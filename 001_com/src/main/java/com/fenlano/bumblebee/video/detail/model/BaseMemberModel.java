/*
 * Gson-mapped member record whose identity rests only on memberId. Because equals and hashCode
 * both use it, two instances with the same member_id match in sets and maps whatever their
 * avatars.
 */
package com.fenlano.bumblebee.video.detail.model;

import com.google.gson.annotations.SerializedName;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.io.Serializable;

public class BaseMemberModel implements Serializable {

    @Override
    public boolean equals(Object o) {
        MethodBeat.i(625);
        boolean equal;
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            BaseMemberModel that = (BaseMemberModel) o;
            equal = memberId.equals(that.memberId);
        }
        MethodBeat.o(625);
        return equal;
    }

    @Override
    public int hashCode() {
        MethodBeat.i(626);
        int result = memberId.hashCode();
        MethodBeat.o(626);
        return result;
    }

    @SerializedName("avatar")
    protected String avatar;

    @SerializedName("member_id")
    protected String memberId;


    public String getAvatar() {
        return avatar;
    }
}
