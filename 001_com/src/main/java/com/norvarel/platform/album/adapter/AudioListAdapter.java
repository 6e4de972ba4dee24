/*
 * Binds an array of AudioDetail records to rows of a list inside AudioListActivity, and turns taps
 * on a row into either choosing that track as the activity's result or starting, pausing and
 * resuming playback. The adapter keeps no playback state of its own. The selected audio, the
 * playing audio, the playing row's holder and the shared player all live on the activity, and
 * getView reads them on every bind so that recycled rows show the right selection and play state.
 * Each newly inflated row's holder is registered in the activity's item map. The title, the cover
 * and the select button all route to onClick through the holder stored in their tag.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.ui.AudioListActivity;
import com.norvarel.platform.album.widget.RoundCornerButton;

public class AudioListAdapter extends BaseAdapter implements View.OnClickListener {
  private static final String logTag = AudioListAdapter.class.getSimpleName();

  /**
   * May be null after construction; the first getView call fills it from the parent.
   */
  private ListView listView;
  /**
   * Combined with the row position in buildItemKey, so the map keys of one page's rows carry the
   * page number.
   */
  private int pageIndex;
  private AudioListActivity activity;
  private AudioDetail[] audioItems;

  public AudioListAdapter(AudioListActivity activity, int pageIndex, AudioDetail[] audioItems, ListView listView) {
    this.activity = activity;
    this.pageIndex = pageIndex;
    // A null array becomes empty so that getCount returns 0.
    this.audioItems = audioItems == null ? new AudioDetail[0] : audioItems;
    this.listView = listView;
  }

  /**
   * Stores the array as given and returns this so calls can be chained.
   */
  public AudioListAdapter setAudioItems(AudioDetail[] audioItems) {
    this.audioItems = audioItems;
    return this;
  }

  @Override public int getCount() {
    return audioItems.length;
  }

  @Override public Object getItem(int position) {
    return this.audioItems[position];
  }

  /**
   * The id is simply the position, so it does not follow an item if the array is reordered.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  /**
   * For example, page 1 and position 3 give the key "1-3".
   */
  private String buildItemKey(int position) {
    return String.format("%d-%d", pageIndex, position);
  }

  @Override public View getView(int position, View view, final ViewGroup parent) {
    // The cast assumes this adapter is only attached to a ListView.
    if (this.listView == null) {
      this.listView = (ListView) parent;
    }
    final AudioDetail audio = this.audioItems[position];
    AudioListActivity.AudioItemHolder holder;
    // Inflation and holder creation happen only when there is no recycled view; the activity
    // builds the holder from the row's child views.
    if (view == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_item_layout, null);
      TextView titleView = view.findViewById(R.id.audio_list_item_title);
      ImageView imageView = view.findViewById(R.id.play_audio_btn);
      SeekBar seekBar = view.findViewById(R.id.audio_player_seekbar);
      TextView playedTime = view.findViewById(R.id.played_time);
      TextView remainTime = view.findViewById(R.id.remain_time);
      View timesLayout = view.findViewById(R.id.times);
      RoundCornerButton button = view.findViewById(R.id.check_audio_btn);
      View itemViewContainer = view.findViewById(R.id.audio_list_item);
      holder = activity.createAudioItem(
          audio, imageView, seekBar, titleView, playedTime, remainTime, timesLayout, button,
          itemViewContainer);
      // Registration happens only at inflation, so the map keeps the position that the view first
      // showed, even after the view is recycled for other positions.
      activity.getAudioItemMap().put(buildItemKey(position), holder);
      view.setTag(holder);
    } else {
      holder = (AudioListActivity.AudioItemHolder) view.getTag();
    }
    // Tags and listeners are set on each bind so that onClick can recover the holder from
    // whichever child view was tapped.
    holder.getTitleView().setText(String.format("%s - %s", audio.artist, audio.audioName));
    holder.getTitleView().setTag(holder);
    holder.getTitleView().setOnClickListener(this);
    holder.getCover().setTag(holder);
    holder.getCover().setOnClickListener(this);
    holder.getSelectButton().setTag(holder);
    holder.getSelectButton().setOnClickListener(this);
    // A recycled holder still refers to its previous row's audio until this line.
    holder.setAudio(audio);
    AudioDetail currentAudio = activity.getCurrentAudio();
    // Selection is matched by audioId, not by object identity, so a fresh copy of the current
    // track still shows as selected.
    if (currentAudio != null && currentAudio.audioId.equals(audio.audioId)) {
      holder.showSelected();
    } else {
      holder.showSelect();
    }

    AudioDetail playingAudio = activity.getPlayingAudio();
    // The row showing the playing track mirrors the player's state, and the player is re-attached
    // to this holder so that progress goes to the row now on screen; on completion the activity's
    // playing audio is cleared.
    if (playingAudio != null && playingAudio.audioId.equals(holder.getAudio().audioId)) {
      AudioListActivity.AudioPlayer audioPlayer = AudioListActivity.getAudioPlayer();
      if (AudioListActivity.getAudioPlayer().isPlaying()) {
        holder.play2();
      } else {
        holder.pause2();
      }
      audioPlayer.reconnect2(holder, new AudioListActivity.OnPlayEndListener() {
        @Override public void onComplete() {
          activity.setPlayingAudio(null);
        }
      });
    } else {
      // Any other row is reset so that a recycled view does not keep another track's play state.
      holder.reset();
    }

    return view;
  }

  /**
   * A tap on the select button chooses the track; a tap on the cover or the title plays the track
   * or toggles it.
   */
  @Override public void onClick(View v) {
    if (v instanceof RoundCornerButton) {
      AudioListActivity.AudioItemHolder holder =
          (AudioListActivity.AudioItemHolder) v.getTag();
      AudioDetail audio = activity.getCurrentAudio();
      boolean statusChanged = false;
      // Choosing a track that is not already the current one records an event, marks the row, puts
      // the id, name and value into the result intent, stores the track as current and refreshes
      // the list.
      if (audio == null || holder.getAudio().audioId != audio.audioId) {
        CollectEventTracker.trackCollectWithSelection(
            5089,
            1,
            130,
            2,
            holder.getAudio().audioId
        );
        holder.showSelected();
        Intent intent = new Intent();
        intent.putExtra("audio_id", holder.getAudio().audioId);
        intent.putExtra("audio_name", holder.getAudio().audioName);
        intent.putExtra("audio_value", holder.getAudio().audioValue);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.setCurrentAudio(holder.getAudio());
        notifyDataSetChanged();
        statusChanged = true;
      }

      // The activity finishes only after a change, so tapping the already selected track leaves
      // the screen open.
      if (statusChanged) {
        activity.finish();
      }
    }

    int resId = v.getId();
    if (resId == R.id.play_audio_btn || resId == R.id.audio_list_item_title) {
      // With no network only the toast is shown, and playback state is left untouched.
      if (!activity.isNetworkAvailable()) {
        Toast.makeText(activity, "网路异常", Toast.LENGTH_SHORT).show();
      } else {
        AudioListActivity.AudioItemHolder current =
            (AudioListActivity.AudioItemHolder) v.getTag();
        AudioListActivity.AudioItemHolder previous = activity.getPlayingAudioItem();

        AudioDetail playingAudio = activity.getPlayingAudio();
        // Tapping the track that is already playing toggles the player; the callback updates the
        // activity's playing row rather than the tapped one.
        if (playingAudio != null && (playingAudio == null || playingAudio.audioId == current.getAudio().audioId)) {
          AudioListActivity.getAudioPlayer().toggle2(playing -> {
            if (previous == null) {
              return;
            }
            Log.d(logTag, "toggle: " + (playing ? "播放中" : "暂停中"));
            if (playing) {
              previous.resume2();
            } else {
              previous.pause2();
            }
          }, null);
        } else {
          // A different track stops the previous row, is recorded as playing and starts in the
          // player; progress is fed to the tapped row, and completion clears the playing audio.
          if (previous != null) {
            previous.stop2();
          }

          activity.setPlayingAudio(current.getAudio());
          current.play2();
          AudioListActivity.getAudioPlayer().play3(current, new AudioListActivity.OnProgressListener() {
            @Override
            public void onProgress(boolean playing, int playedTime, int remainTime) {
              current.updateProgress(playing, playedTime, remainTime);
            }
          }, new AudioListActivity.OnPlayEndListener() {
            @Override
            public void onComplete() {
              activity.setPlayingAudio(null);
            }
          });
        }
      }
    }
  }
}
