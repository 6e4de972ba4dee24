/*
 * Hands an ad-state listener to an ad object by reflectively calling its setADStateListener
 * method, so the caller needs no direct access to that setter.
 */
package cn.privenex.bridge.api;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.Method;

public class CPCBindHelper
{

	/**
	 * 绑定调用广告的生命周期
	 */
	public static void bindAdStateListener(final ILotAdObjectProxy adView, ILotAdObjectProxy.ADStateListener adListener)
	{
		MethodBeat.i(5252);
		try
		{
			// getDeclaredMethod searches only the runtime class itself, so a setter inherited from
			// a superclass is not found; the Throwable catch then swallows the failure and no
			// listener is set.
			Method method = adView.getClass().getDeclaredMethod("setADStateListener", ILotAdObjectProxy.ADStateListener.class);
			method.invoke(adView, adListener);
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5252);
	}


}
