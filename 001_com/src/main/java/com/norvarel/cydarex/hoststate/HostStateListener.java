/*
 * Implemented by listeners that HostStateManager calls with a state and its message.
 */
package com.norvarel.cydarex.hoststate;

public interface HostStateListener {

  void onHostStateChanged(int state, HostStateMessage message);

}
