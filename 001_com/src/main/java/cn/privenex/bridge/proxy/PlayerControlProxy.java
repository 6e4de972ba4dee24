/*
 * Drives a player view found inside a view tree without linking against its type. The constructors
 * search the given ViewGroup depth-first for the first child whose class, a superclass or an
 * interface has the name in PLAYERDECK_CLASS. init then caches reflective handles for that view's
 * no-argument control methods. Each public control method invokes its cached handle on the found
 * view, does nothing when the view or handle is missing, and prints and swallows any failure. The
 * listener add and remove handles are looked up only when a constructor is called with
 * needListener true.
 */
package cn.privenex.bridge.proxy;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.privenex.bridge.listener.MediaStateChangeListener;
import cn.privenex.bridge.view.LotAdBannerProxyImpl;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * description : 播放器控制器代理类
 */

public class PlayerControlProxy
{


	private LotAdBannerProxyImpl mADBanner = null;//广告视图

	/**
	 * Compared by name in isClassAssigned, so no Class object for this type is needed here.
	 */
	private static final String PLAYERDECK_CLASS = "cn.privenex.sdk.delegate.IPlayerControlDelegate";

	/**
	 * 锁定播放器实例
	 */
	private Object mPlayerDeck = null;
	private Method mPlay = null;
	private Method mStop = null;
	private Method mReset = null;
	private Method mRecycle = null;
	private Method mPause = null;
	private Method mResume = null;
	private Method mIsPlaying = null;//判断是否正在播放
	private Method addListener = null;//添加监听事件
	private Method removeListener = null;//移除 监听事件

	/**
	 * Returns true as soon as any entry of types matches; an empty array gives false.
	 */
	private static boolean isClassAssigned(String targetType, Class... types)
	{
		MethodBeat.i(5267);
		for (Class a : types)
		{
			if (isClassAssigned(targetType, a))
			{
				MethodBeat.o(5267);
				return true;
			}
		}
		MethodBeat.o(5267);
		return false;
	}

	/**
	 * Checks the type's own name, then its interfaces recursively, then its superclass chain. For
	 * example, a View subclass implementing the named interface matches on the interface check
	 * before any superclass is visited. A null type ends the recursion with false.
	 */
	private static boolean isClassAssigned(String targetType, Class type)
	{
		MethodBeat.i(5268);
		if (type == null || TextUtils.isEmpty(targetType))
		{
			MethodBeat.o(5268);
			return false;
		}

		if (targetType.equals(type.getName()) || isClassAssigned(targetType, type.getInterfaces()))
		{
			MethodBeat.o(5268);
			return true;
		}
		// Object's superclass is null anyway; the explicit check just skips that final call.
		boolean assigned = type != Object.class && isClassAssigned(targetType, type.getSuperclass());
		MethodBeat.o(5268);
		return assigned;
	}


	/**
	 * Pre-order search: each child is tested before its own children, and the first match in child
	 * order wins. Returns null if nothing in the tree matches.
	 */
	private static View lookupChildViewByClassName(@NonNull ViewGroup viewGroup, @NonNull String className)
	{
		MethodBeat.i(5269);
		View target = null;

		for (int i = 0; i < viewGroup.getChildCount(); i++)
		{
			target = viewGroup.getChildAt(i);
			if (isClassAssigned(className, target.getClass()))
			{
				MethodBeat.o(5269);
				return target;
			}
			if (target instanceof ViewGroup)
			{
				View deepSearch = lookupChildViewByClassName((ViewGroup) target, className);
				if (deepSearch != null)
				{
					MethodBeat.o(5269);
					return deepSearch;
				}
			}
		}
		MethodBeat.o(5269);
		return null;
	}


	/**
	 * With needListener false, the add and remove listener methods of this proxy stay no-ops.
	 */
	public PlayerControlProxy(@NonNull ViewGroup playerControlView, boolean needListener)
	{
		MethodBeat.i(5272);
		mPlayerDeck = lookupChildViewByClassName(playerControlView, PLAYERDECK_CLASS);
		init();
		if (mPlayerDeck != null && needListener)
		{
			try
			{

				// Both lookups share one try, so if the add method is missing, removeListener also
				// stays null.
				addListener = mPlayerDeck.getClass().getMethod("addMediaStateChangeListener", MediaStateChangeListener.class);
				removeListener = mPlayerDeck.getClass().getMethod("removeMediaStateChangeListener", MediaStateChangeListener.class);
			} catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		MethodBeat.o(5272);
	}

	/**
	 * The banner itself is searched as the view tree.
	 */
	public PlayerControlProxy(@NonNull LotAdBannerProxyImpl adBanner)
	{
		MethodBeat.i(5270);
		this.mADBanner = adBanner;
		mPlayerDeck = lookupChildViewByClassName(adBanner, PLAYERDECK_CLASS);
		init();
		MethodBeat.o(5270);
	}

	public PlayerControlProxy(@NonNull LotAdBannerProxyImpl adBanner, boolean needListener)
	{
		// Runs the search and init first, so mPlayerDeck is already set when the listener lookup
		// below runs.
		this(adBanner);
		MethodBeat.i(5271);
		if (mPlayerDeck != null && needListener)
		{
			try
			{

				addListener = mPlayerDeck.getClass().getMethod("addMediaStateChangeListener", MediaStateChangeListener.class);
				removeListener = mPlayerDeck.getClass().getMethod("removeMediaStateChangeListener", MediaStateChangeListener.class);
			} catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		MethodBeat.o(5271);
	}

	private void init()
	{
		MethodBeat.i(5273);
		if (mPlayerDeck != null)
		{
			try
			{

				// The lookups run in order inside one try, so a missing method leaves it and every
				// later handle null. For example, if pause is absent, play stays set while resume
				// through isPlaying stay null.
				mPlay = mPlayerDeck.getClass().getMethod("play");
				mPause = mPlayerDeck.getClass().getMethod("pause");
				mResume = mPlayerDeck.getClass().getMethod("resume");
				mStop = mPlayerDeck.getClass().getMethod("stop");
				mReset = mPlayerDeck.getClass().getMethod("reset");
				mRecycle = mPlayerDeck.getClass().getMethod("recycle");
				mIsPlaying = mPlayerDeck.getClass().getMethod("isPlaying");

			} catch (Throwable e)
			{
				e.printStackTrace();
			}
		}
		MethodBeat.o(5273);
	}


	public void play()
	{
		MethodBeat.i(5274);
		try
		{
			if (this.mPlay != null)
			{
				// Exceptions thrown by the player's own method arrive wrapped in
				// InvocationTargetException and are only printed, like every other control call
				// here.
				mPlay.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5274);
	}

	public void stop()
	{
		MethodBeat.i(5275);
		try
		{
			if (this.mStop != null)
			{
				mStop.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5275);
	}

	public void pause()
	{
		MethodBeat.i(5276);
		try
		{
			if (this.mPause != null)
			{
				mPause.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5276);
	}

	public void resume()
	{
		MethodBeat.i(5277);
		try
		{
			if (this.mResume != null)
			{
				mResume.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5277);
	}

	public void reset()
	{
		MethodBeat.i(5278);
		try
		{
			if (this.mReset != null)
			{
				mReset.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5278);
	}

	public void recycle()
	{
		MethodBeat.i(5279);
		try
		{
			if (this.mRecycle != null)
			{
				mRecycle.invoke(this.mPlayerDeck);
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5279);
	}

	/**
	 * Returns false when the handle is missing, the call fails or the result is not a Boolean, so
	 * false does not prove that playback has stopped.
	 */
	public boolean isPlaying()
	{
		MethodBeat.i(5280);
		try
		{
			if (this.mIsPlaying != null)
			{
				Object invoke = mIsPlaying.invoke(this.mPlayerDeck);
				if (invoke instanceof Boolean)
				{
					boolean playing = (Boolean) invoke;
					MethodBeat.o(5280);
					return playing;
				}
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5280);
		return false;
	}

	/**
	 * The listener is passed through unchanged; a null listener reaches the player as null.
	 */
	public void addMediaStateChangeListener(MediaStateChangeListener listener)
	{
		MethodBeat.i(5281);
		try
		{
			if (this.addListener != null && mPlayerDeck != null)
			{
				addListener.invoke(this.mPlayerDeck, listener);
			}
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5281);
	}

	public void removeMediaStateChangeListener(MediaStateChangeListener listener)
	{
		MethodBeat.i(5282);
		try
		{
			if (this.removeListener != null && mPlayerDeck != null)
			{
				removeListener.invoke(this.mPlayerDeck, listener);
			}
		} catch (IllegalAccessException e)
		{
			e.printStackTrace();
		} catch (InvocationTargetException e)
		{
			e.printStackTrace();
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5282);
	}
}
