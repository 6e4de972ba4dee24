package com.fenlano.bumblebee.common.base;

import android.support.v4.content.FileProvider;

/**
 * 描述：FileProvide
 */
public class QrBaseFileProvider extends FileProvider {
}
