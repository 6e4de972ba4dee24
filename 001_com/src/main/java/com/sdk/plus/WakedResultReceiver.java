package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 * Base receiver for SDK callbacks. Subclasses override
 * {@link WakedResultReceiver#onReceivedCid(String)} and
 * {@link WakedResultReceiver#onWaked(WakedType, Context, Intent)}.
 *
 */

public class WakedResultReceiver extends BroadcastReceiver
{


	/**
	 * Called with a newly received cid. Does nothing by default.
	 * 
	 * @param cid
	 */
	public void onReceivedCid(String cid)
	{
	}

	/**
	 * Called when the process was woken. Does nothing by default.
	 * 
	 * @param type
	 *            how the process was woken
	 * @param context
	 * @param intent
	 */
	public void onWaked(WakedType type, Context context, Intent intent)
	{
	}

	/**
	 * Every broadcast becomes FROM_OTHERS, whatever its action, and is passed to onWaked;
	 * onReceivedCid is never called from here.
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		MethodBeat.i(4365);
			// The default onWaked does nothing, so this receiver ignores broadcasts unless a
			// subclass overrides it.
			onWaked(WakedType.FROM_OTHERS, context, intent);
		MethodBeat.o(4365);
	}

}
