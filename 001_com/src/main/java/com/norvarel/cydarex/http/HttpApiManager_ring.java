/*
 * Registers the ring and video module's HTTP request handlers with the shared ApiRegistry, each
 * under a fixed integer key. The caller reaches addModuleApis through the ModuleApis interface and
 * supplies the debug flag, which is forwarded unchanged to every registration. Each handler is a
 * new instance created at registration time, so no object is shared between keys.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.ring.presenter.RingCallEndCardRequest;
import com.fenlano.bumblebee.ring.response.RingApplyRequest;
import com.fenlano.bumblebee.ring.response.RingCategoryRequest;
import com.fenlano.bumblebee.ring.response.RingDetailRequest;
import com.fenlano.bumblebee.ring.response.RingListRequest;
import com.fenlano.bumblebee.video.ad.AdReportRequest;
import com.fenlano.bumblebee.video.comment.request.CommentDetailRequest;
import com.fenlano.bumblebee.video.comment.request.CommentListRequest;
import com.fenlano.bumblebee.video.detail.request.RingAuxDetailRequest;
import com.fenlano.bumblebee.video.detail.request.PostDetailRequest;
import com.fenlano.bumblebee.video.detail.request.DetailVerticalRequest;
import com.fenlano.bumblebee.video.detail.request.UserVideoListRequest;
import com.fenlano.bumblebee.video.detail.request.DurationReportRequest;
import com.fenlano.bumblebee.video.user.api.UserListApi;
import com.fenlano.bumblebee.video.timer.model.TimerSubmitRequest;
import com.fenlano.bumblebee.video.timer.model.TimerInfoRequest;
import com.fenlano.bumblebee.video.user.api.UserInfoApi;

public class HttpApiManager_ring implements ModuleApis {
    /**
     * Registers seventeen handlers, and no two of these calls use the same key.
     */
    @Override
    public void addModuleApis(boolean inDebugMode) {

        // To add a handler, append another registerApi call with a key not yet used in this list.
        // Nothing shown here depends on the order of the calls.
        ApiRegistry.registerApi(900022, new UserListApi(), inDebugMode);
        ApiRegistry.registerApi(900225, new DurationReportRequest(), inDebugMode);
        ApiRegistry.registerApi(900252, new RingCategoryRequest(), inDebugMode);
        ApiRegistry.registerApi(900207, new UserInfoApi(), inDebugMode);
        ApiRegistry.registerApi(900253, new RingDetailRequest(), inDebugMode);
        ApiRegistry.registerApi(900251, new RingListRequest(), inDebugMode);
        ApiRegistry.registerApi(10004, new RingCallEndCardRequest(), inDebugMode);
        ApiRegistry.registerApi(900223, new UserVideoListRequest(), inDebugMode);
        ApiRegistry.registerApi(900222, new DetailVerticalRequest(), inDebugMode);
        ApiRegistry.registerApi(900202, new CommentListRequest(), inDebugMode);
        ApiRegistry.registerApi(900246, new TimerInfoRequest(), inDebugMode);
        ApiRegistry.registerApi(900254, new RingApplyRequest(), inDebugMode);
        ApiRegistry.registerApi(900229, new CommentDetailRequest(), inDebugMode);
        ApiRegistry.registerApi(900248, new RingAuxDetailRequest(), inDebugMode);
        ApiRegistry.registerApi(900247, new TimerSubmitRequest(), inDebugMode);
        ApiRegistry.registerApi(900201, new PostDetailRequest(), inDebugMode);
        ApiRegistry.registerApi(90000, new AdReportRequest(), inDebugMode);

    }
}
