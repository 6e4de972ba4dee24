/*
 * Maps an int state to lists of weak listener references; HostStateManager synchronizes on this
 * map while dispatching.
 */
package com.norvarel.cydarex.hoststate;

import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ListenerRegistry<T> {

  protected final SparseArray<ArrayList<WeakReference<T>>> listeners = new SparseArray<>();

}
