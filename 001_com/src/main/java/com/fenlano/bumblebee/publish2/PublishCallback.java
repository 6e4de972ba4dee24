package com.fenlano.bumblebee.publish2;

import com.fenlano.bumblebee.upload.PublishConentTask;

public interface PublishCallback {

    /**
     * Invoked when credentials arrive; the task carries key id, secret, security token, bucket and
     * endpoint.
     */
    void onTokenReady(PublishConentTask publishConentTask);

    /**
     * Invoked after a successful submission.
     */
    void onPublishFinished();

    /**
     * Invoked after a failed submission or a failed credential fetch.
     */
    void onPublishFailed();

}
