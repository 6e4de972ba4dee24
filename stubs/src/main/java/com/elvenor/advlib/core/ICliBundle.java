// Stand-in for the ad SDK's ICliBundle (the SDK can't be had): one delivered ad, or the error of a failed load.
package com.elvenor.advlib.core;

public class ICliBundle {
    public static final int TYPE_AD = 1;
    public static final int TYPE_EMPTY = 2;
    public String lastError;
    public int DataType;
    public String DataContent;
    public String adslotID;
}
