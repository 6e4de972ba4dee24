package com.fenlano.bumblebee.common.model;

/**
 * EventBus event: the invite (la xin) web dialog should close.
 */
public class LaXinDialogCloseEvent {
}
