/*
 * Feeds a ViewPager one TemplateListFragment per TemplateItem, looked up by templateId, with
 * templateName as the tab title.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norvarel.platform.album.model.TemplateItem;
import com.norvarel.platform.album.ui.TemplateListFragment;

public class TemplateListPagerAdapter extends FragmentPagerAdapter {

  private final Context context;
  /**
   * Starts empty so that getCount is 0 before setTemplates is called.
   */
  private TemplateItem[] templates = new TemplateItem[0];

  public TemplateListPagerAdapter(Context context, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.context = context;
  }

  public void setTemplates(TemplateItem[] templates) {
    this.templates = templates;
  }

  @Override public int getCount() {
    // A null array set through setTemplates counts as zero pages.
    return this.templates == null ? 0 : this.templates.length;
  }

  @Override public Fragment getItem(int position) {
    // Positions past the end yield a null fragment.
    if (position < this.templates.length) {
      return TemplateListFragment.getFragment(this.templates[position].templateId);
    }
    return null;
  }

  public String getTemplateTabTitle(int position) {
    // Throws for a position outside the array.
    return this.templates[position].templateName;
  }

  @Override public CharSequence getPageTitle(int position) {
    return getTemplateTabTitle(position);
  }

}
