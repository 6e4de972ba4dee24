/*
 * Declares one no-argument reset method for implementing classes to provide.
 */
package com.fenlano.bumblebee.common.widgets.visibility;

public interface Resettable {

    void reset();
}
