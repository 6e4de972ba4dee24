/*
 * Holds the result of FragmentPluginHelper.wrapFragment: whether a fragment's class came from a
 * foreign class loader, and its plugin package.
 */
package com.norvarel.cydarex.plugin.framework.runtime.fragment;

public class FragmentInfo {
    private boolean external;
    private String packageName;

    public FragmentInfo(String packageName, boolean external) {
        this.packageName = packageName;
        this.external = external;
    }
}
