/*
 * Declares the video component for the router lifecycle; its init does nothing.
 */
package com.fenlano.bumblebee.video.lifecycle;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("video")
public class VideoLifecycle extends AbsLifecycle {
  @Override
  public void init() {

  }
}
