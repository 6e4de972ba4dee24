/*
 * Declares an empty PopupMarker implementation to the service framework under the PopupMarker API.
 */
package com.fenlano.bumblebee.video.user;

import com.norvarel.framework.core.service.QkServiceDeclare;
import com.fenlano.bumblebee.common.popup.PopupMarker;

@QkServiceDeclare(
        api = PopupMarker.class
)
public class VideoUserHomeService implements PopupMarker {

}
