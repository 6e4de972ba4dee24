/*
 * Defines a model class with no fields, methods or constructors of its own.
 */
package com.fenlano.bumblebee.ring.model;

public class EmptyRingModel {
}
