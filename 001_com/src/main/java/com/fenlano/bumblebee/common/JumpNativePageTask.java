/*
 * Runnable that defers a BumblebeeApi.routePage call. It holds the page url, bundle and hybrid
 * context fixed at construction, so the route runs with those values whenever run is called.
 */
package com.fenlano.bumblebee.common;

import android.os.Bundle;

import com.norvarel.bridge.base.apimodel.HybridContext;
import com.quaveza.perfmonitor.trace.core.MethodBeat;

final class JumpNativePageTask implements Runnable {
  private final String pageUrl;
  private final Bundle params;
  private final HybridContext hybridContext;

  JumpNativePageTask(String pageUrl, Bundle params, HybridContext hybridContext) {
    this.pageUrl = pageUrl;
    this.params = params;
    this.hybridContext = hybridContext;
  }

  @Override public void run() {
    MethodBeat.i(11728);
    BumblebeeApi.routePage(pageUrl, params, hybridContext);
    MethodBeat.o(11728);
  }
}
