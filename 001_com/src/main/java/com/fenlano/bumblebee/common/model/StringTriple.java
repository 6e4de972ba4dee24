package com.fenlano.bumblebee.common.model;

/**
 * Three strings posted together on EventBus (ring url, song id, MiGu id).
 */
public class StringTriple {
    /**
     * Public mutable fields; any of the three may be null when unset.
     */
    public String first;
    public String second;
    public String third;
}
