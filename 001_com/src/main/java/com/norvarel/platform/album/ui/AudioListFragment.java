/*
 * Shows one list of audio items for each integer type and keeps a single fragment per type in a
 * static map, so callers asking for a type get the same instance back. getInstance creates and
 * registers fragments, and onCreate registers again a fragment the system rebuilt from its
 * arguments. setAudios can run before or after the view exists: the array is always stored and is
 * handed to the adapter in onCreateView, or pushed straight into the adapter if one is already
 * built.
 */
package com.norvarel.platform.album.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.AudioListAdapter;
import com.norvarel.platform.album.model.AudioDetail;

import java.util.HashMap;
import java.util.Map;

public class AudioListFragment extends Fragment {

    private int type;

    /**
     * Starts as an empty array so onCreateView can build the adapter even if setAudios was never
     * called.
     */
    private AudioDetail[] audios = new AudioDetail[0];

    private AudioListAdapter adapter = null;
    private ListView listView = null;

    /**
     * Static and created lazily, so it is shared by every instance and outlives a single activity
     * until clearCache empties it.
     */
    private static Map<Integer, AudioListFragment> fragmentCache = null;

    public static AudioListFragment getInstance(int type) {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        // Only the first call for a type builds a fragment; for example, getInstance(2) twice
        // returns the same object.
        if (!fragmentCache.containsKey(type)) {
            AudioListFragment fragment = new AudioListFragment();
            fragment.setType(type);
            fragmentCache.put(type, fragment);
        }
        return fragmentCache.get(type);
    }

    /**
     * After clearing, the next getInstance for a type builds a new fragment unless onCreate has
     * put an instance back first.
     */
    public static void clearCache() {
        if (fragmentCache != null) {
            fragmentCache.clear();
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setAudios(AudioDetail[] audios) {
        this.audios = audios;
        if (this.adapter != null) {
            this.adapter.setAudioItems(audios).notifyDataSetChanged();
        }
    }

    /**
     * The type is also kept in the arguments, so a fragment the system recreates gets it back.
     */
    public void setType(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    /**
     * A fragment the system recreates (rotation, process restore) takes back its type and its
     * place in the cache, so the audios the activity fetches for its tab reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.type = getArguments().getInt("type");
            if (fragmentCache == null) {
                fragmentCache = new HashMap<>();
            }
            // Replaces any fragment already stored for this type, so the rebuilt instance wins
            // over a stale one.
            fragmentCache.put(type, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.audio_list_fragment, container, false);
        this.listView = (ListView) v.findViewById(R.id.audios_holder);
        // The host activity must be an AudioListActivity, or this cast throws ClassCastException.
        this.adapter = new AudioListAdapter((AudioListActivity) getActivity(), type, audios, this.listView);
        this.listView.setAdapter(adapter);
        return v;
    }

}
