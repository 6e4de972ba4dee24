/*
 * Empty view interface: it extends IMvpView and declares no methods of its own.
 */
package com.fenlano.bumblebee.discover.music.player.report;

public interface ReportView extends com.norvarel.framework.common.mvp.IMvpView {
}
