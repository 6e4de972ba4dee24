/*
 * Payload for host state listeners: a type code, an enabled flag that starts true, and a weakly
 * held view.
 */
package com.norvarel.cydarex.hoststate;

import android.view.View;

import java.lang.ref.WeakReference;

public class HostStateMessage {

  private int type;

  private WeakReference<View> viewRef;

  private boolean enabled = true;

  public HostStateMessage(int type) {
    this.type = type;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void setView(View view) {
    viewRef = new WeakReference<>(view);
  }
}
