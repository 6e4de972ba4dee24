/*
 * Serializable holder bundling a Resources instance with its package name and class loader.
 */
package com.fenlano.bumblebee.common.offline;

import android.content.res.Resources;

import java.io.Serializable;

public class CacheResources implements Serializable{

    public Resources mResources;

    public String mPackageName;

    public ClassLoader mClassLoader;

}
