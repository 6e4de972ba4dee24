/*
 * Opens plugin content built from intent extras. onCreate marks the shared MusicPlayerManager with
 * releaseWhenDone, schedules a DateActivityRefreshTask one second later, and turns the extras qid,
 * playUrl, type and taskType into a Bundle of jsonParams plus integer codes. It then passes that
 * Bundle to QlovePluginLauncher.showContent with this activity's fragment manager. finish() clears
 * the releaseWhenDone flag that onCreate set.
 */
package com.fenlano.bumblebee.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norvarel.framework.annotation.Route;
import com.norvarel.platform.log.Logger;
import com.quaveza.perfmonitor.trace.core.MethodBeat;
import com.fenlano.bumblebee.R;
import com.fenlano.bumblebee.common.util.StringJsonBuilder;
import com.fenlano.bumblebee.common.view.activity.BaseActivity;
import com.fenlano.bumblebee.discover.music.player.MusicPlayerManager;
import com.fenlano.bumblebee.plugin.bridge.QlovePluginLauncher;

@Route("/date_activity")
public class DateActivity extends BaseActivity {

  private String qid;
  private String playUrl;
  private String type;
  private String taskType;


  @Override
  public int getLayoutView() {
    return R.layout.activity_date;
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    MethodBeat.i(11590);
    super.onCreate(savedInstanceState);
    MusicPlayerManager.getInstance().releaseWhenDone = true;
    postDelayedStart();
    Bundle bundle = new Bundle();
    Intent intent = getIntent();
    if (intent != null) {
      qid = intent.getStringExtra("qid");
      playUrl = intent.getStringExtra("playUrl");
      type = intent.getStringExtra("type");
      taskType = intent.getStringExtra("taskType");
    }
    // jsonParams is added only when both values are non-empty; for example, qid "a" with no
    // playUrl sends no jsonParams at all.
    if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(playUrl)) {
      bundle.putString("jsonParams", StringJsonBuilder.create().put("qid", qid).put("playUrl", playUrl).build());
    }
    // Any type other than "task", including a missing one, maps to 3; "task" maps to 5.
    if (!TextUtils.isEmpty(type) && "task".equals(type)) {
      bundle.putInt("type", 5);
    } else {
      bundle.putInt("type", 3);
    }
    // "daily" maps to 2 and "new" to 1; any other value, or a missing one, leaves the taskType key
    // out of the bundle.
    if (!TextUtils.isEmpty(taskType)) {
      if ("daily".equals(taskType)) {
        bundle.putInt("taskType", 2);
      } else if ("new".equals(taskType)) {
        bundle.putInt("taskType", 1);
      }
    }
    Logger.error("DateActivity bundle = " + bundle.toString());

    QlovePluginLauncher.showContent(getSupportFragmentManager(), bundle);
    MethodBeat.o(11590);
  }


  private void postDelayedStart() {
    MethodBeat.i(11591);
    // The no-argument Handler binds to the current thread's Looper, which is the main thread here
    // because onCreate runs on it. The task runs after 1000 ms and holds a reference to this
    // activity.
    Handler handler = new Handler();
    handler.postDelayed(new DateActivityRefreshTask(this), 1000);
    MethodBeat.o(11591);
  }


  final void releasePlayer() {
    MethodBeat.i(11593);
    MusicPlayerManager.getInstance().unbindNotification(this);
    MethodBeat.o(11593);
  }


  @Override
  public void finish() {
    MethodBeat.i(11592);
    super.finish();
    // This resets the flag on the shared singleton after the activity finishes, undoing the change
    // onCreate made.
    MusicPlayerManager.getInstance().releaseWhenDone = false;
    MethodBeat.o(11592);
  }


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    MethodBeat.at(this, hasFocus);
  }
}
