package com.fenlano.bumblebee.common.config;

import java.io.Serializable;

/**
 * The start model's common_android block; it is only stored (as JSON) under ConfigKeys.COMMON_KEY.
 */
public class CommonAndroid implements Serializable {
    /**
     * Has no fields, so a value of this type carries no data of its own.
     */
    private static final long serialVersionUID = 1L;
}
