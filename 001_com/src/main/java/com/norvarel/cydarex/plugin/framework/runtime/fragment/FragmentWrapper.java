/*
 * Hosts a plugin fragment as a child of an ordinary support fragment. The wrapper's arguments name
 * the plugin package and fragment class. Once its view exists, the wrapper loads that class
 * through PluginFragmentLoader, instantiates it and places it in the fl_container of its own
 * layout, or reuses a child already sitting there. During state saving it has FragmentStateSaver
 * strip plugin fragments from the child manager and put them back afterwards. It also forwards
 * visibility hints and hide/show changes to the child.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.cydarex.plugin.PluginManager;
import com.norvarel.cydarex.plugin.exception.LoadException;
import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.PluginFragmentLoader;

import cydarex.jifen.com.library.R;

public class FragmentWrapper extends Fragment {

    /**
     * Null until onViewCreated finds or creates the child, and it stays null if loading fails; the
     * visibility methods then fall back to the wrapper's own state.
     */
    @Nullable
    private Fragment childFragment;
    private FragmentManager childFragmentManager;
    private FragmentStateSaver fragmentHelper;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        childFragmentManager = getChildFragmentManager();
        // Created here, so onSaveInstanceState skips the strip-and-restore step if it runs before
        // the view was created.
        fragmentHelper = new FragmentStateSaver(childFragmentManager);
        return inflater.inflate(R.layout.fragment_wrapper, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        try {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
            // A non-null result means the child manager already holds a fragment in the container,
            // for example one restored from saved state, so no second instance is created.
            if (fragment == null) {
                childFragment = getFragmentClass().newInstance();
                Bundle args = getArguments();
                if (args != null) {
                    // The child receives the wrapper's own arguments bundle, which also carries
                    // the package, class and commit-flag keys.
                    childFragment.setArguments(args);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, childFragment);
                // The "_fm_commit_now" argument picks the commit mode: true runs the replace
                // synchronously with commitNow, otherwise it is queued with commit.
                if (shouldCommitNow(childFragment)) {
                    transaction.commitNow();
                } else {
                    transaction.commit();
                }
            } else {
                childFragment = fragment;
            }
        } catch (Exception e) {
            // Any failure to load, instantiate or commit is only printed, leaving the container
            // empty and childFragment null.
            e.printStackTrace();
        }
    }

    private boolean shouldCommitNow(Fragment fragment) {
        if (fragment != null) {
            Bundle args = fragment.getArguments();
            if (args != null) {
                return args.getBoolean("_fm_commit_now", false);
            }
        }
        return false;
    }

    /**
     * Throws PluginException when there are no arguments and LoadException when the named package
     * is not registered with the plugin manager. A registered package hands loading of the class
     * name to PluginFragmentLoader.
     */
    private Class<Fragment> getFragmentClass() throws Exception {
        Bundle args = getArguments();
        if (args == null) {
            throw new PluginException("no trace to find any fragment class");
        } else {
            String fragmentPackage = args.getString("fragment_package");
            String cls = args.getString("fragment_class");
            if (PluginManager.getInstance().isRegistered(fragmentPackage)) {
                return (Class<Fragment>) PluginFragmentLoader.loadFragmentClass(fragmentPackage, cls);
            } else {
                throw new LoadException("fragment contains class not installed: " + cls +
                        " packageName: " + fragmentPackage);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Plugin fragments are removed from the child manager just before the framework saves
        // state and restored once the save has passed, so the saved child state holds no
        // PluginV4Fragment entries.
        if (fragmentHelper != null) {
            fragmentHelper.removePluginFragments();
        }
        super.onSaveInstanceState(outState);
        if (fragmentHelper != null) {
            fragmentHelper.restoreFragmentState();
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // Reports the child's hint once a child exists, so callers see the state of the content
        // actually shown.
        return childFragment != null ? childFragment.getUserVisibleHint() : super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (childFragment != null) {
            childFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show are mirrored onto the child, and the state-loss commit variants allow the
        // change even after the child manager's state was saved. Commit mode follows the same
        // argument flag as in onViewCreated.
        if (childFragment != null && childFragmentManager != null) {
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            if (hidden) {
                transaction = transaction.hide(childFragment);
            } else {
                transaction = transaction.show(childFragment);
            }
            if (shouldCommitNow(childFragment)) {
                transaction.commitNowAllowingStateLoss();
            } else {
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
