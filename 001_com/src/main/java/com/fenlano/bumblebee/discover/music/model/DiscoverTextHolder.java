/*
 * Mutable holder for one text string, read and written directly.
 */
package com.fenlano.bumblebee.discover.music.model;

public class DiscoverTextHolder {
    public String text;
}
