/*
 * Shows template categories as tabs over a ViewPager, loads each category's templates on demand,
 * and returns the chosen template as JSON to the caller. onCreate builds the views and requests
 * the category list. TagsCallback fills the pager and fetches the first category, and
 * onPageSelected fetches any category not yet in templatesByCategory. TemplateCallback hands the
 * items to that category's fragment from TemplateListFragment's static cache, which onDestroy
 * clears. A pick comes through setCurrentTemplate or through a child started with request code 1;
 * both set RESULT_OK and finish.
 */
package com.norvarel.platform.album.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.NetworkUtil;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateListPagerAdapter;
import com.norvarel.platform.album.model.TemplateInfo;
import com.norvarel.platform.album.model.TemplateItem;
import com.norvarel.platform.album.model.TemplateListResponse;
import com.norvarel.platform.album.model.TemplateMaterials;
import com.norvarel.platform.album.request.AlbumApi;
import com.norvarel.platform.album.request.ApiResponse2;
import com.norvarel.platform.album.request.ResultCallback;
import com.norvarel.platform.album.tracker.CollectEventTracker;
import com.norvarel.platform.album.storage.SizeFormatUtils;
import com.norvarel.platform.album.storage.StatusBarHelper;
import com.norvarel.platform.album.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.Map;

public class TemplateListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener
{
    public static final String TAG = TemplateListActivity.class.getSimpleName();

    // 头部Tab
    private PagerSlidingTabStrip tabStrip;

    // 下面内容区的
    private ViewPager viewPager;

    private TemplateListPagerAdapter pagerAdapter;

    /**
     * Null until TagsCallback succeeds; each entry's templateId is the key used for fetching,
     * caching and tracking.
     */
    private TemplateItem[] categories;

    // 各个类别的模板；
    private Map<Integer, TemplateInfo[]> templatesByCategory;

    /**
     * Template passed in by the caller as JSON, replaced when the user picks one.
     */
    private TemplateInfo currentTemplate;

    /**
     * Index of the selected page, updated by onPageSelected; reportCategoryView uses it to choose
     * which category to report.
     */
    private int currentPosition = 0;
    /**
     * elapsedRealtime at the last onResume; zero means no open visit, so each visit is reported at
     * most once.
     */
    private long resumeTimestamp = 0;

    public TemplateInfo getCurrentTemplate()
    {
        return currentTemplate;
    }

    public void setCurrentTemplate(TemplateInfo currentTemplate)
    {
        this.currentTemplate = currentTemplate;
        // The field is set before the cached lists are refreshed, then the template goes back as
        // JSON under the "template" extra.
        TemplateListFragment.refreshAll();
        Intent intent = new Intent();
        intent.putExtra("template", JSONUtils.toJson(currentTemplate));
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_list_activity);
        initSystemBar();
        initViews();
        styleTabStrip();
        fetchTags();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The fragment cache is static and outlives this activity, so it is cleared here so that a
        // later instance gets fresh fragments.
        TemplateListFragment.clearCache();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeTimestamp = SystemClock.elapsedRealtime();
        reportCategoryView();
    }

    private void reportCategoryView()
    {
        // Reports nothing while the categories are still loading; TagsCallback calls this again
        // once they arrive.
        if (categories != null && currentPosition < categories.length)
        {
            CollectEventTracker.trackCollectWithChannel(5089, 6, 132,
                categories[currentPosition].templateId);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Time on screen in whole seconds. For example, resume at 10000 ms and stop at 12600 ms
        // gives 2.6, which rounds to 3.
        if (resumeTimestamp > 0)
        {
            CollectEventTracker.trackCollectWithUseTimeSource(5089, 3, 100,
                (long) Math.round((SystemClock.elapsedRealtime() - resumeTimestamp) * 1.0F / 1000.0F), "template_list");
            Log.d("CommunityApplication", "--cpuResumeTime----" +
                Math.round((SystemClock.elapsedRealtime() - resumeTimestamp) * 1.0F / 1000.0F) + "---source----{\"source\":template_list}");
            resumeTimestamp = 0L;
        }
    }

    public void initSystemBar()
    {
        StatusBarHelper.init(this);
    }

    private void initViews()
    {
        String templateString = getIntent().getStringExtra("template");

        if (templateString != null || !"".equals(templateString))
        {
            currentTemplate = JSONUtils.fromJson(templateString, TemplateInfo.class);
        }

        // tab 的初始设置；
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.template_list_tabs);
        tabStrip.setTabsGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        viewPager = (ViewPager) findViewById(R.id.template_list_pager);
        // Starts with no categories; TagsCallback fills the adapter later and binds it again.
        pagerAdapter = new TemplateListPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        templatesByCategory = new HashMap<>();

        findViewById(R.id.btn_back_template_to_home).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void styleTabStrip()
    {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();

        // 字型相关的
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        tabStrip.setTextSize(px);
        tabStrip.setTextColorResource(R.color.color_sub_pager_tab_text);
        tabStrip.setSelectedTextColorResource(R.color.color_sub_pager_tab_selected_text);

        tabStrip.setIndicatorColorResource(R.color.color_sub_pager_indicator);
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        tabStrip.setIndicatorHeight(px);
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        tabStrip.setIndicatorWidth(px);
        tabStrip.setDividerColor(0x00000000);

        tabStrip.setUnderlineColorResource(R.color.color_pager_underline);
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        tabStrip.setUnderlineHeight(px);

        tabStrip.setTypeface(null, 0);
        tabStrip.setSelectedTypeface(null, 0);

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm);
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        tabStrip.setTabPadding(left, top, right, bottom);

        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        tabStrip.setPaddingLeftRight(px);
    }

    public void fetchTags()
    {
        AlbumApi.fetchTags(this, new TagsCallback());
    }


    public void fetchTemplates(int categoryId)
    {
        // Each call gets its own TemplateCallback bound to the category, so the reply lands in
        // that category's fragment.
        AlbumApi.fetchTemplates(this, categoryId, 999, 0, new TemplateCallback(categoryId));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        currentPosition = position;
        reportCategoryView();
        // Only categories missing from the map are fetched. An empty or failed response is never
        // stored, so selecting that tab again fetches it again.
        if (categories != null && position < categories.length)
        {
            int category = categories[position].templateId;
            if (!templatesByCategory.containsKey(category))
            {
                fetchTemplates(category);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                // Request code 1 passes the child's "template" extra unchanged to this activity's
                // caller and closes, so the pick skips this list.
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("template", data.getStringExtra("template"));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    private class TagsCallback implements ResultCallback<ApiResponse2<TemplateMaterials>>
    {
        @Override
        public void onSuccess(ApiResponse2<TemplateMaterials> response)
        {
            if (response != null && response.data != null
                && response.data.templateList != null
                && response.data.templateList.length > 0)
            {
                // Setting the adapter again and rebinding the tab strip rebuilds both the tabs and
                // the pages for the new categories.
                categories = response.data.templateList;
                pagerAdapter.setTemplates(categories);
                viewPager.setAdapter(pagerAdapter);
                tabStrip.setViewPager(viewPager);
                pagerAdapter.notifyDataSetChanged();

                // Page 0 is shown without an onPageSelected call, so it is fetched here, but only
                // while nothing has been loaded yet.
                if (categories != null && categories.length > 0 &&
                    templatesByCategory.size() == 0)
                {
                    // 当前第0个页面的数据应该主动加载；
                    fetchTemplates(categories[0].templateId);
                }
                reportCategoryView();
            }
        }

        @Override
        public void onFailure(Throwable throwable)
        {
            // The toast text differs depending on whether a connection exists, telling an unstable
            // network apart from no network.
            if(NetworkUtil.isNetworkConnected(TemplateListActivity.this))
            {
                SizeFormatUtils.showToast(TemplateListActivity.this, "当前网络不稳定，请稍后再试");
            }
            else
            {
                SizeFormatUtils.showToast(TemplateListActivity.this, "您的网络断了，请检查您的网络");
            }
        }

        @Override
        public void onCancel()
        {
            Log.d(TAG, "onCancel");
        }
    }

    private class TemplateCallback implements ResultCallback<ApiResponse2<TemplateListResponse>>
    {
        /**
         * Category key for the fragment lookup and the cache entry.
         */
        private final int categoryId;

        public TemplateCallback(int categoryId)
        {
            this.categoryId = categoryId;
        }

        @Override
        public void onSuccess(ApiResponse2<TemplateListResponse> response)
        {
            // Only non-empty lists are handed on and cached. getFragment creates the fragment if
            // it is missing, and it keeps the array until its view exists.
            if (response.data != null && response.data.items != null && response.data.items.length > 0)
            {
                TemplateListFragment f = TemplateListFragment.getFragment(categoryId);
                f.setTemplates(response.data.items);
                templatesByCategory.put(categoryId, response.data.items);
            }

        }

        @Override
        public void onFailure(Throwable throwable)
        {
            if(NetworkUtil.isNetworkConnected(TemplateListActivity.this))
            {
                SizeFormatUtils.showToast(TemplateListActivity.this, "当前网络不稳定，请稍后再试");
            }
            else
            {
                SizeFormatUtils.showToast(TemplateListActivity.this, "您的网络断了，请检查您的网络");
            }
        }

        @Override
        public void onCancel()
        {
            Log.d(TAG, "onCancel");
        }
    }
}
