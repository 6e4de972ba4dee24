/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.fenlano.bumblebee.common.popup;

public interface PopupMarker {
}
