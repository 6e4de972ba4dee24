package com.fenlano.bumblebee.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A list handed between a list page and the detail pager (as the "source_data" argument, and back
 * as an EventBus event): its items, the current position and the page loaded so far.
 */
public class CommonDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        FAVOURITE_RING
    }

    /**
     * The list is kept as passed, not copied. It must be Serializable for the whole object to
     * travel as an argument.
     */
    public final List<CommonDetailModel> mData;
    public final int mPosition;
    public final int mPage;
    public final Type mType;

    public CommonDetail(List<CommonDetailModel> data, int position, int page, Type type) {
        mData = data;
        mPosition = position;
        mPage = page;
        mType = type;
    }
}
