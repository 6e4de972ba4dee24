// Stand-in for the ad SDK's InciteADActivity (the SDK can't be had): the incite-video screen. It shows a plain
// placeholder (or, for a playable ad whose bundle carries "playable_url", the SDK's InciteGameLayout), plays for
// AdStandIn.playMillis, then reports complete + reward and closes. Events go through the SDK's own EventBus
// (30 show, 31 click, 32 complete, 33 left early) to the caller's InciteVideoListener.
package com.elvenor.advlib.ui.front;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.elvenor.advlib.__remote__.core.proto.response.AdsObject;
import com.elvenor.advlib.__remote__.ui.incite.EventBus;
import com.elvenor.advlib.__remote__.ui.incite.EventMsg;
import com.elvenor.advlib.__remote__.ui.incite.tryplay.InciteGameLayout;
import com.elvenor.advlib.__remote__.ui.incite.tryplay.PlayableBean;
import com.elvenor.advlib.__remote__.ui.incite.video.InciteVideoRequest;
import com.elvenor.advlib.core.AdStandIn;

public class InciteADActivity extends Activity {
    private static final SparseArray<InciteVideoListener> LISTENERS = new SparseArray<>();
    private static int nextRequestId = 1;
    private static final EventBus.Subscriber DISPATCHER = new EventBus.Subscriber() {
        @Override
        public void onEvent(EventMsg msg) {
            InciteVideoListener l = LISTENERS.get(msg.requestId);
            if (l == null) return;
            Bundle b = new Bundle();
            b.putInt("request_id", msg.requestId);
            if (msg.code == 30) l.onADShow(b);
            else if (msg.code == 31) l.onADClick(b);
            else if (msg.code == 32) {
                l.onVideoComplete(b);
                l.onReward(b);
            }
        }
    };

    static {
        EventBus.get().register(DISPATCHER);
    }

    private int requestId;
    private boolean completed;
    private InciteGameLayout gameLayout;

    /** ad: an ad loaded earlier, or null to load one for bundle's "adslotid". */
    public static void showInciteVideo(Context context, Object ad, Bundle bundle, InciteVideoListener listener) {
        InciteVideoRequest.init(context);
        int id = nextRequestId++;
        if (listener != null) LISTENERS.put(id, listener);
        Intent intent = new Intent(context, InciteADActivity.class);
        intent.putExtra("request_id", id);
        if (bundle != null) intent.putExtras(bundle);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra("request_id", 0);
        String playable = getIntent().getStringExtra("playable_url");
        if (playable != null) {
            AdsObject ad = new AdsObject();
            ad.native_material = new AdsObject.NativeMaterial();
            ad.native_material.url = playable;
            ad.native_material.playable = new PlayableBean();
            ad.putStash("adslotid", getIntent().getStringExtra("adslotid"));
            gameLayout = new InciteGameLayout(this, ad, getIntent());
            setContentView(gameLayout);
            return;
        }
        View view = AdStandIn.placeholder(this, "激励视频广告");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post(31);
            }
        });
        setContentView(view);
        post(30);
        AdStandIn.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                completed = true;
                post(32);
                finish();
            }
        }, AdStandIn.playMillis);
    }

    private void post(int code) {
        EventBus.get().postEvent(new EventMsg(code, requestId));
        InciteVideoRequest.sendBroadcast(code, requestId);
    }

    @Override
    public void onBackPressed() {
        if (gameLayout != null) {
            gameLayout.onClickBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gameLayout != null) gameLayout.onPageExit();
        else if (!completed) post(33);
        InciteVideoListener l = LISTENERS.get(requestId);
        LISTENERS.remove(requestId);
        if (l != null) l.onADClose(new Bundle());
    }
}
