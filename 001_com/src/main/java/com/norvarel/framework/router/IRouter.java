package com.norvarel.framework.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A route being built: extras and flags, then started (go), or made into an Intent or Fragment.
 */
public interface IRouter {

    IRouter with(Bundle extras);

    /**
     * Stored by the value's runtime class; types the router does not know are kept as their string
     * form.
     */
    IRouter with(String key, Object value);

    /**
     * Flags are combined by OR and can't be removed.
     */
    IRouter addFlags(int flags);

    /**
     * Starts the routed Activity from a Context, an Activity or a Fragment.
     */
    void go(Object from);

    /**
     * @return the Intent of the routed Activity, or null when the path has none
     */
    Intent getIntent(Context context);

    /**
     * @return a new instance of the routed Fragment with the extras as arguments, or null
     */
    Object getFragment(Object from);
}
