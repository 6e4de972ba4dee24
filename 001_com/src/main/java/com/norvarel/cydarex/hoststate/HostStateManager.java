package com.norvarel.cydarex.hoststate;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is used to dispatch host state messages
 * to the listeners registered for a state.
 * Dispatching is synchronized on the listener registry.
 */
public class HostStateManager extends ListenerRegistry<HostStateListener> {

  /**
   * Dispatch returns early while this is false.
   */
  private boolean active = true;

  private HostStateManager() {

  }

  private static class SingletonHolder {
    private static HostStateManager instance = new HostStateManager();
  }

  public static HostStateManager getInstance() {
    return SingletonHolder.instance;
  }

  public void onHostStateChanged(int state, HostStateMessage message) {
    // Holds the registry lock for the whole dispatch, so listeners run while the lock is held.
    synchronized (listeners) {
      if (!active) {
        return;
      }
      ArrayList<WeakReference<HostStateListener>> listeners = this.listeners.get(state);
      if (listeners == null || listeners.size() == 0) {
        return;
      }
      // Iterates a copy, so a listener that changes the registry during dispatch does not break
      // the loop.
      ArrayList<WeakReference<HostStateListener>> cloneListeners = new ArrayList<>(listeners);
      Iterator<WeakReference<HostStateListener>> iterator = cloneListeners.iterator();
      while (iterator.hasNext()) {
        WeakReference<HostStateListener> listenerRef = iterator.next();
        if (listenerRef != null) {
          HostStateListener listener = listenerRef.get();
          // Listeners already garbage collected are skipped but not removed from the registry.
          if (listener != null) {
            try {
              listener.onHostStateChanged(state, message);
            } catch (Throwable e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }

  /**
   * It will construct flag host state message and dispatch it.
   */
  public void dispatchFlag(int state, boolean enabled) {
    // Message type 2 carries the enabled flag.
    HostStateMessage message = new HostStateMessage(2);
    message.setEnabled(enabled);
    onHostStateChanged(state, message);
  }

  /**
   * It will construct state host state message and dispatch it.
   * @param state specify what you want to dispatch.
   */
  public void dispatchState(int state) {
    // Message type 3 carries only the state.
    HostStateMessage message = new HostStateMessage(3);
    onHostStateChanged(state, message);
  }

  /**
   * It will construct paused host state message and dispatch it.
   */
  public void dispatchPaused(int state) {
    // Message type 6 carries only the state.
    HostStateMessage message = new HostStateMessage(6);
    onHostStateChanged(state, message);
  }

  /**
   * It will construct view host state message and dispatch it.
   * @param view referenced by that host state message.
   */
  public void dispatchView(int state, View view) {
    // Message type 7 carries the view, held weakly.
    HostStateMessage message = new HostStateMessage(7);
    message.setView(view);
    onHostStateChanged(state, message);
  }
}
