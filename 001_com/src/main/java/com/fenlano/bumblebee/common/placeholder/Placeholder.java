/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.fenlano.bumblebee.common.placeholder;

public class Placeholder {}
