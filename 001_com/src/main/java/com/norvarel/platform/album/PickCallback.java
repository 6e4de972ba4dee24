/*
 * Receives the outcome of one ImagePicker pick: data, failure or cancellation.
 */
package com.norvarel.platform.album;

import com.norvarel.platform.album.model.PublishData;

public interface PickCallback {

  void onSuccess(PublishData publishData);

  void onFailure();

  void onCancel();
}
