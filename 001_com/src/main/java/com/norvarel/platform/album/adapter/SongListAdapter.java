/*
 * Lists songs to pick from, each row with a title, a play/stop button and a select button. It
 * reads the checked song, the playing song and the player from the owning SongListActivity. The
 * adapter is both the click listener for every row and the player callback, and it refreshes the
 * whole list whenever playback starts, pauses, resumes or completes so the button icons follow the
 * player. Selecting a song sets it as the activity's result in JSON form and finishes the
 * activity.
 */
package com.norvarel.platform.album.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.model.AudioDetail;
import com.norvarel.platform.album.ui.SongListActivity;
import com.norvarel.platform.album.widget.RoundCornerButton;

/**
 * 音乐选择适配器
 *
 */
public class SongListAdapter extends BaseAdapter implements View.OnClickListener,
        SongListActivity.PlayerCallback {
    private final static String TAG = SongListAdapter.class.getSimpleName();
    private SongListActivity activity;
    /**
     * Starts as an empty array; setSongs may replace it with null, which getCount and getItem
     * treat as having no rows.
     */
    private AudioDetail[] songs;

    public SongListAdapter(SongListActivity activity) {
        this.activity = activity;
        songs = new AudioDetail[0];
    }

    @Override
    public int getCount() {
        return songs == null ? 0 : songs.length;
    }

    @Override
    public Object getItem(int position) {
        return songs == null || position >= songs.length ? null : songs[position];
    }

    @Override
    public long getItemId(int position) {
        // audioId is a string, so new Long parses it as a decimal number; a non-numeric id throws
        // NumberFormatException.
        return songs == null || position >= songs.length ? 0 : new Long(songs[position].audioId);
    }

    public void setSongs(AudioDetail[] songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudioDetail audio = songs[position];
        SongViewHolder viewHolder;
        // Click listeners are attached only once, when the row view is created. Each bind instead
        // puts the current AudioDetail in the view tags, which onClick reads back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_list_item_layout, null);
            viewHolder = new SongViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.song_list_item_title);
            viewHolder.titleView.setOnClickListener(this);
            viewHolder.playButton = convertView.findViewById(R.id.song_list_item_play_btn);
            viewHolder.playButton.setOnClickListener(this);
            viewHolder.checkButton = convertView.findViewById(R.id.song_list_item_check_btn);
            viewHolder.checkButton.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (SongViewHolder) convertView.getTag();

        viewHolder.titleView.setText(String.format("%s - %s", audio.artist, audio.audioName));
        viewHolder.titleView.setTag(audio);
        viewHolder.checkButton.setTag(audio);

        // The select button's state is set only when a checked song exists. The checked row shows
        // an empty label in the selected style, and the other rows read 选择.
        AudioDetail checkedSong = activity.getCheckedSong();
        if (checkedSong != null && audio != null)
            if (audio.audioId.equals(checkedSong.audioId)) {
                viewHolder.checkButton.setSelectedState();
                viewHolder.checkButton.setText("");
            } else {
                viewHolder.checkButton.setUnselectedState();
                viewHolder.checkButton.setText("选择");
            }

        viewHolder.playButton.setTag(audio);

        AudioDetail playingSong = activity.getPlayingSong();
        if (playingSong != null && audio != null)
            if (audio.audioId.equals(playingSong.audioId) && activity.getPlayer().isPlaying()) {
                viewHolder.playButton.setImageResource(R.drawable.music_stop);
            } else {
                viewHolder.playButton.setImageResource(R.drawable.music_play);
            }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag set in getView identifies which song the tapped row holds.
        AudioDetail audio = (AudioDetail) v.getTag();
        if (id == R.id.song_list_item_check_btn) {
            activity.setCheckedSong(audio);
            notifyDataSetChanged();
            reportSongId(audio.audioId);

            Intent intent = new Intent();
            intent.putExtra("audio", JSONUtils.toJSON(audio));
            // -1 equals Activity.RESULT_OK; the chosen song is passed as JSON text under the extra
            // key "audio".
            activity.setResult(-1, intent);
            activity.finish();
        }

        if (id == R.id.song_list_item_play_btn || id == R.id.song_list_item_title) {
            // Play taps are ignored when no network is available.
            if (activity.isNetworkAvailable()) {
                SongListActivity.MusicPlayer player = activity.getPlayer();
                AudioDetail playingSong = activity.getPlayingSong();
                Log.d(TAG, "" + player.getPlayState());
                // Tapping the same song while its play state is not 0 toggles between pause and
                // resume. Any other case, including a different song, starts playback of the
                // tapped song.
                if (playingSong != null && playingSong.audioId.equals(audio.audioId) && player.getPlayState() != 0) {
                    if (player.isPlaying())
                        player.pause(this);
                    else player.resume(this);
                } else {
                    player.play(audio, this);
                }
            }
        }


    }

    // 上报所选音乐的点击事件
    private void reportSongId(String musicID) {
        CollectEventTracker.trackCollectWithSelection(5089, 1, 130, 2,
                musicID);
    }

    /**
     * Each player callback only logs and redraws, so every row picks up the new play or stop icon.
     */
    @Override
    public void onPlayStart() {
        Log.d(TAG, "onPlay()");
        notifyDataSetChanged();
    }

    @Override
    public void onPlayPause() {
        Log.d(TAG, "onPause()");
        notifyDataSetChanged();
    }

    @Override
    public void onPlayResume() {
        Log.d(TAG, "onResume()");
        notifyDataSetChanged();
    }

    @Override
    public void onPlayComplete() {
        Log.d(TAG, "onStop()");
        notifyDataSetChanged();
    }

    class SongViewHolder {
        TextView titleView;
        ImageView playButton;
        RoundCornerButton checkButton;
    }
}
