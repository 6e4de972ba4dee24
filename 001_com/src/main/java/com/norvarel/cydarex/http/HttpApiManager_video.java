/*
 * Registers the video module's twenty-three request objects with ApiRegistry under fixed numeric
 * keys, forwarding the caller's update flag to each call. Most keys are six-digit values starting
 * with 9000 or 9002. Three keys fall in blocks the app and discover managers also use.
 */
package com.norvarel.cydarex.http;

import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;
import com.fenlano.bumblebee.ring.response.RingApplyRequest;
import com.fenlano.bumblebee.ring.presenter.RingCallEndCardRequest;
import com.fenlano.bumblebee.ring.response.RingCategoryRequest;
import com.fenlano.bumblebee.ring.response.RingDetailRequest;
import com.fenlano.bumblebee.ring.response.MiguVideoRequest;
import com.fenlano.bumblebee.ring.response.RingListRequest;
import com.fenlano.bumblebee.video.ad.AdReportRequest;
import com.fenlano.bumblebee.video.comment.request.CommentDetailRequest;
import com.fenlano.bumblebee.video.comment.request.CommentListRequest;
import com.fenlano.bumblebee.video.comment.request.CommentPostRequest;
import com.fenlano.bumblebee.video.detail.request.DetailVerticalRequest;
import com.fenlano.bumblebee.video.detail.request.DurationReportRequest;
import com.fenlano.bumblebee.video.detail.request.PostDetailRequest;
import com.fenlano.bumblebee.video.detail.request.RingAuxDetailRequest;
import com.fenlano.bumblebee.video.detail.request.RingLikeRequest;
import com.fenlano.bumblebee.video.detail.request.UserVideoListRequest;
import com.fenlano.bumblebee.video.redpakcetrain.b.RedPacketRainRequest;
import com.fenlano.bumblebee.video.redpakcetrain.b.RedPacketRewardRequest;
import com.fenlano.bumblebee.video.timer.model.TimerInfoRequest;
import com.fenlano.bumblebee.video.timer.model.TimerSubmitRequest;
import com.fenlano.bumblebee.video.user.api.UserInfoApi;
import com.fenlano.bumblebee.video.user.api.UserListApi;
import com.fenlano.bumblebee.video.user.api.UserWorksApi;

public class HttpApiManager_video implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    ApiRegistry.registerApi(900229, new CommentDetailRequest(), update);
    ApiRegistry.registerApi(900254, new RingApplyRequest(), update);
    ApiRegistry.registerApi(900207, new UserInfoApi(), update);
    // 100314 and 100324 sit in the 100300 block that the discover and app managers also use, and
    // neither collides with their keys.
    ApiRegistry.registerApi(100314, new RingLikeRequest(), update);
    // UserListApi, UserWorksApi and the two red packet requests use keys from 900022 to 900028,
    // next to the publish manager's 900029 and 900030.
    ApiRegistry.registerApi(900022, new UserListApi(), update);
    ApiRegistry.registerApi(900027, new RedPacketRainRequest(), update);
    ApiRegistry.registerApi(900201, new PostDetailRequest(), update);
    ApiRegistry.registerApi(900222, new DetailVerticalRequest(), update);
    ApiRegistry.registerApi(900246, new TimerInfoRequest(), update);
    // This CommentListRequest is a different class from the feed module's one, which
    // HttpApiManager_video_feed registers under 800001.
    ApiRegistry.registerApi(900202, new CommentListRequest(), update);
    ApiRegistry.registerApi(900203, new CommentPostRequest(), update);
    ApiRegistry.registerApi(900225, new DurationReportRequest(), update);
    ApiRegistry.registerApi(900248, new RingAuxDetailRequest(), update);
    ApiRegistry.registerApi(900253, new RingDetailRequest(), update);
    ApiRegistry.registerApi(900028, new RedPacketRewardRequest(), update);
    ApiRegistry.registerApi(900223, new UserVideoListRequest(), update);
    ApiRegistry.registerApi(900023, new UserWorksApi(), update);
    ApiRegistry.registerApi(100324, new MiguVideoRequest(), update);
    // This AdReportRequest comes from the video ad package. HttpApiManager_video_feed registers a
    // different class with the same simple name under 800006.
    ApiRegistry.registerApi(90000, new AdReportRequest(), update);
    ApiRegistry.registerApi(900251, new RingListRequest(), update);
    // 10004 belongs to the run from 10001 to 10006; the app manager registers the other five keys.
    ApiRegistry.registerApi(10004, new RingCallEndCardRequest(), update);
    ApiRegistry.registerApi(900247, new TimerSubmitRequest(), update);
    ApiRegistry.registerApi(900252, new RingCategoryRequest(), update);
  }
}
