package com.norvarel.cydarex.plugin.framework.runtime.fragment;

import android.support.v4.app.Fragment;

/** Base of the fragments a plugin ships; the host keeps them out of its saved state. */
public class PluginV4Fragment extends Fragment {
}
