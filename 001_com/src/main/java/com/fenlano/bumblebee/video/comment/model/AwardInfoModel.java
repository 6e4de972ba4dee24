/*
 * Award summary of a comment, filled by Gson from the annotated JSON names and written into a
 * Parcel by CommentModel through Java serialization.
 */
package com.fenlano.bumblebee.video.comment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AwardInfoModel implements Serializable {

    private static final long serialVersionUID = -8101132599875244L;

    @SerializedName("coin_num_total")
    private long totalCoins;
    @SerializedName("free_left")
    private boolean free;
    @SerializedName("count")
    private long totalAwardCounts;
    @SerializedName("latest_award_members")
    private List<Object> mAwardMembers;
}
