/*
 * Builds a ViewPager from the activity's tag array, which is read again on every call so that the
 * count and titles follow whatever the activity currently holds. The activity supplies each page's
 * fragment, looked up by the tag's entryId, and each tab title is the tag's entryName.
 */
package com.norvarel.platform.album.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.model.AudioEntry;
import com.norvarel.platform.album.ui.SongListActivity;

public class SongListPagerAdapter extends FragmentPagerAdapter {
  private SongListActivity activity;

  public SongListPagerAdapter(SongListActivity activity, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.activity = activity;
  }

  /**
   * A null array from the activity counts as empty.
   */
  private AudioEntry[] getTagsOrEmpty() {
    AudioEntry[] tags = this.activity.getTags();
    if (tags == null) {
      tags = new AudioEntry[0];
    }
    return tags;
  }

  private AudioEntry getTagAt(int position) {
    AudioEntry[] tags = this.activity.getTags();
    // Positions past the end give null instead of throwing.
    return position < tags.length ? tags[position] : null;
  }

  @Override public int getCount() {
    return getTagsOrEmpty().length;
  }

  @Override public Fragment getItem(int position) {
    AudioEntry tag = getTagAt(position);
    // An out-of-range position yields a null fragment.
    if (tag == null) {
      return null;
    }
    return this.activity.getSongListFragment(tag.entryId);
  }

  public String getSongTabTitle(int position) {
    AudioEntry tag = getTagAt(position);
    // An out-of-range position gets an empty title.
    return tag == null ? "" : tag.entryName;
  }

  @Override public CharSequence getPageTitle(int position) {
    return getSongTabTitle(position);
  }

}
