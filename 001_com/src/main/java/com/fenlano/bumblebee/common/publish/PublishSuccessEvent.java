/*
 * Event type with no fields or methods; its type alone carries meaning.
 */
package com.fenlano.bumblebee.common.publish;

public class PublishSuccessEvent {



}
