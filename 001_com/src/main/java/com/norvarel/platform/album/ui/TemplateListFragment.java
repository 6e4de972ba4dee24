/*
 * Keeps one fragment per category id in a static map, so the activity's network callbacks can
 * reach a page by id and give it templates whether or not its view has been built. The array waits
 * in a field until onCreateView wraps it in a TemplateListAdapter, and refreshAll redraws every
 * cached list.
 */
package com.norvarel.platform.album.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvarel.platform.album.R;
import com.norvarel.platform.album.adapter.TemplateListAdapter;
import com.norvarel.platform.album.model.TemplateInfo;

import java.util.HashMap;
import java.util.Map;

public class TemplateListFragment extends Fragment
{
    /**
     * Static, so it is shared by all activity instances until clearCache; getFragment creates it
     * on first use.
     */
    private static Map<Integer, TemplateListFragment> fragmentCache = null;

    // 当这个类型的数据被加载到时，交由当前的页面进行渲染；
    private TemplateInfo[] templates = new TemplateInfo[0];
    private TemplateListAdapter adapter = null;

    private ListView listView = null;

    /**
     * Repeated calls return the same instance per type; for example, getFragment(3) twice yields
     * one fragment.
     */
    public static TemplateListFragment getFragment(int type)
    {
        if (fragmentCache == null)
            fragmentCache = new HashMap<>();
        if (!fragmentCache.containsKey(type))
        {
            TemplateListFragment fragment = new TemplateListFragment();
            fragmentCache.put(type, fragment);
        }
        return fragmentCache.get(type);
    }

    public static void clearCache()
    {
        if (fragmentCache != null)
            fragmentCache.clear();
    }

    public void setTemplates(TemplateInfo[] templates)
    {
        // Before onCreateView the adapter is null, so the array is only stored and used when the
        // view is built.
        this.templates = templates;
        if (adapter != null)
        {
            adapter.setTemplates(templates);
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshAdapter()
    {
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public static void refreshAll()
    {
        if(fragmentCache != null && !fragmentCache.isEmpty())
        {
            for (TemplateListFragment fragment : fragmentCache.values())
            {
                if (fragment != null)
                    fragment.refreshAdapter();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.template_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.templates_holder);
        // The cast requires the host to be TemplateListActivity.
        adapter = new TemplateListAdapter((TemplateListActivity) getActivity(), templates);
        listView.setAdapter(adapter);
        return view;
    }
}
