// Stand-in for the ad SDK's NoSuchMaterialException (the SDK can't be had).
package com.elvenor.advlib.__remote__.core.proto.throwable;

public class NoSuchMaterialException extends Exception {
    public NoSuchMaterialException(String message) {
        super(message);
    }
}
