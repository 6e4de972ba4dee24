/*
 * Feeds a ViewPager one AudioListFragment per AudioEntry tab, with the entry's name as the page
 * title; each fragment is obtained by position alone.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.model.AudioEntry;
import com.norvarel.platform.album.ui.AudioListFragment;

public class AudioListPagerAdapter extends FragmentPagerAdapter {
  private Context context;
  /**
   * Starts empty so that getCount is 0 before setTabs is called.
   */
  private AudioEntry[] tabs = new AudioEntry[0];

  public AudioListPagerAdapter(Context context, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.context = context;
  }

  public void setTabs(AudioEntry[] tabs) {
    this.tabs = tabs;
  }

  @Override public int getCount() {
    return tabs.length;
  }

  /**
   * Only the index reaches the fragment, not the AudioEntry itself.
   */
  @Override public Fragment getItem(int position) {
    return AudioListFragment.getInstance(position);
  }

  public String getTabTitle(int position) {
    // Throws for a position outside the current tabs array.
    return tabs[position].entryName;
  }

  @Override public CharSequence getPageTitle(int position) {
    return getTabTitle(position);
  }

}
