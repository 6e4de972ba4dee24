/*
 * Registers the video feed module's eleven request objects with ApiRegistry under keys from 800001
 * to 800012, forwarding the caller's update flag to each call.
 */
package com.norvarel.cydarex.http;

import com.norvarel.feed.ad.http.AdReportRequest;
import com.norvarel.feed.video.collection.api.CollectionDetailRequest;
import com.norvarel.feed.video.collectionTab.api.CollectionCategoryApi;
import com.norvarel.feed.video.comment.request.CommentAddRequest;
import com.norvarel.feed.video.comment.request.CommentLikeRequest;
import com.norvarel.feed.video.moduleconfig.ModuleConfigRequest;
import com.norvarel.feed.video.detail.d.VideoLikeRequest;
import com.norvarel.feed.video.detail.d.VideoListRequest;
import com.norvarel.feed.video.mutilCollection.api.CollectionListRequest;
import com.norvarel.feed.video.timer.model.TimerUpdateRequest;
import com.norvarel.framework.http.api.ApiRegistry;
import com.norvarel.framework.http.api.ModuleApis;

public class HttpApiManager_video_feed implements ModuleApis {

  @Override
  public void addModuleApis(boolean update) {
    ApiRegistry.registerApi(800008, new CollectionCategoryApi(), update);
    ApiRegistry.registerApi(800003, new VideoLikeRequest(), update);
    ApiRegistry.registerApi(800009, new CollectionListRequest(), update);
    // Written fully qualified; a different CommentListRequest class is registered by
    // HttpApiManager_video under 900202.
    ApiRegistry.registerApi(800001, new com.norvarel.feed.video.comment.request.CommentListRequest(), update);
    ApiRegistry.registerApi(800002, new VideoListRequest(), update);
    ApiRegistry.registerApi(800010, new CommentAddRequest(), update);
    // This AdReportRequest is the feed ad class, not the one HttpApiManager_video registers under
    // 90000.
    ApiRegistry.registerApi(800006, new AdReportRequest(), update);
    ApiRegistry.registerApi(800007, new CollectionDetailRequest(), update);
    ApiRegistry.registerApi(800012, new ModuleConfigRequest(), update);
    ApiRegistry.registerApi(800005, new TimerUpdateRequest(), update);
    ApiRegistry.registerApi(800011, new CommentLikeRequest(), update);
  }
}
