/*
 * Implementers return a layout resource id, which the LayoutRes annotation lets lint check.
 */
package com.norvarel.cydarex.layout;

import android.support.annotation.LayoutRes;

public interface LayoutProvider {
  @LayoutRes
  int getLayoutView();
}
