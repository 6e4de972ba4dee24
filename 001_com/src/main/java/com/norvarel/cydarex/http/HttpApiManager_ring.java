package com.norvarel.cydarex.http;

import com.norvarel.framework.http.module.ApiModule;
import com.norvarel.framework.http.module.HttpApiRegistry;
import com.fenlano.bumblebee.ring.event.RingEventB;
import com.fenlano.bumblebee.ring.response.RingResponseA;
import com.fenlano.bumblebee.ring.response.RingResponseB;
import com.fenlano.bumblebee.ring.response.RingResponseC;
import com.fenlano.bumblebee.ring.response.RingResponseD;
import com.fenlano.bumblebee.video.ad.VideoAdModel;
import com.fenlano.bumblebee.video.model.VideoModelA;
import com.fenlano.bumblebee.video.model.VideoModelC;
import com.fenlano.bumblebee.video.comment.model.VideoCommentModelA;
import com.fenlano.bumblebee.video.comment.model.VideoCommentModelB;
import com.fenlano.bumblebee.video.detail.model.VideoDetailModelA;
import com.fenlano.bumblebee.video.detail.model.VideoDetailModelB;
import com.fenlano.bumblebee.video.detail.model.VideoDetailModelC;
import com.fenlano.bumblebee.video.detail.model.VideoDetailModelD;
import com.fenlano.bumblebee.video.detail.model.VideoDetailModelE;
import com.fenlano.bumblebee.video.main.model.VideoMainModel;
import com.fenlano.bumblebee.video.moment.model.VideoMomentModel;
import com.fenlano.bumblebee.video.timer.model.VideoTimerModelA;
import com.fenlano.bumblebee.video.timer.model.VideoTimerModelB;
import com.fenlano.bumblebee.video.user.model.VideoUserModel;

public class HttpApiManager_ring implements ApiModule {
    @Override
    public void addModuleApis(boolean inDebugMode) {

        HttpApiRegistry.registerApi(900022, new VideoMainModel(), inDebugMode);
        HttpApiRegistry.registerApi(900225, new VideoDetailModelE(), inDebugMode);
        HttpApiRegistry.registerApi(900252, new RingResponseB(), inDebugMode);
        HttpApiRegistry.registerApi(900207, new VideoUserModel(), inDebugMode);
        HttpApiRegistry.registerApi(900242, new VideoMomentModel(), inDebugMode);
        HttpApiRegistry.registerApi(900253, new RingResponseC(), inDebugMode);
        HttpApiRegistry.registerApi(900251, new RingResponseD(), inDebugMode);
        HttpApiRegistry.registerApi(10004, new RingEventB(), inDebugMode);
        HttpApiRegistry.registerApi(900220, new VideoModelA(), inDebugMode);
        HttpApiRegistry.registerApi(900223, new VideoDetailModelD(), inDebugMode);
        HttpApiRegistry.registerApi(900222, new VideoDetailModelC(), inDebugMode);
        HttpApiRegistry.registerApi(900202, new VideoCommentModelB(), inDebugMode);
        HttpApiRegistry.registerApi(900246, new VideoTimerModelB(), inDebugMode);
        HttpApiRegistry.registerApi(900232, new VideoModelC(), inDebugMode);
        HttpApiRegistry.registerApi(900254, new RingResponseA(), inDebugMode);
        HttpApiRegistry.registerApi(900229, new VideoCommentModelA(), inDebugMode);
        HttpApiRegistry.registerApi(900248, new VideoDetailModelA(), inDebugMode);
        HttpApiRegistry.registerApi(900247, new VideoTimerModelA(), inDebugMode);
        HttpApiRegistry.registerApi(900201, new VideoDetailModelB(), inDebugMode);
        HttpApiRegistry.registerApi(90000, new VideoAdModel(), inDebugMode);

    }
}
