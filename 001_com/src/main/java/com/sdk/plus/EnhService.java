/*
 * Reports wakes to the shared WakeDispatcher from two entry points: each bind reports a bind wake
 * and returns the same binder, and a start reports a start wake unless its from extra is user or
 * pa. The binder is built once per instance in the constructor, before any lifecycle call.
 */
package com.sdk.plus;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

/**
 *  Service that reports wake events when it is bound or started.
 *
 */

public class EnhService extends Service
{
	Context context;
	private ServiceBinder binder;

	public EnhService()
	{
		MethodBeat.i(4489);
		// BinderStub receives this service; this single instance goes to every client that binds.
		binder = new BinderStub(this);
		MethodBeat.o(4489);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		MethodBeat.i(4490);
			Logger.log("WUS_ES", "OnBind");
			context = this;
			WakeDispatcher.getInstance().handleWake(WakedType.FORM_BIND_SERVICE, this, intent);
			
			
			IBinder iBinder = binder;
			MethodBeat.o(4490);
			return iBinder;
	}

	@Override
	public void onCreate()
	{
		MethodBeat.i(4491);
		
			super.onCreate();
			Logger.log("WUS_ES", "onCreate");
		MethodBeat.o(4491);
	}

	@Override
	public void onDestroy()
	{
		MethodBeat.i(4493);
		
			super.onDestroy();
			Logger.log("WUS_ES", "onDestroy");
		
		MethodBeat.o(4493);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		MethodBeat.i(4492);
		
		int res;
			Logger.log("WUS_ES", "onStartCommand");
			// starts from the user or "pa" are not reported as wakes
			if (intent != null
					&& intent.hasExtra("from")
					&& ("user".equals(intent.getStringExtra("from")) || "pa"
							.equals(intent.getStringExtra("from"))))
			{
				res = super.onStartCommand(intent, flags, startId);
				
			}
			else
			{
				// Reached for a null intent, a missing from extra or any other value, so those
				// starts count as wakes.
				WakeDispatcher.getInstance().handleWake(WakedType.FROM_START_SERVICE, this, intent);
				res = super.onStartCommand(intent, flags, startId);
				
			}
		MethodBeat.o(4492);
		return res;
	}
}
