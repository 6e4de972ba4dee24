/*
 * Forwards download calls to an implementation loaded from the remote class loader. The static
 * block registers the delegate class with CpcBridge under IDownloader, and each constructor asks
 * CpcBridge for a proxy built from the context and listener. Calls are skipped when no proxy was
 * returned.
 */
package cn.privenex.shell.core;

import android.content.Context;

import cn.privenex.bridge.CpcBridge;
import cn.privenex.bridge.api.download.CPCDownloadListener;
import cn.privenex.bridge.api.download.IDownloader;
import cn.privenex.shell.update.LoadRemote;

import com.quaveza.perfmonitor.trace.core.MethodBeat;

public class LotDownloaderProxy
		implements IDownloader
{
	private IDownloader mDownloader = null;

	/**
	 * Runs once, on first use of this class, so registration happens before any constructor call;
	 * a failed load is only printed.
	 */
	static
	{
		MethodBeat.i(5320);
		try
		{
			CpcBridge.ins().add(IDownloader.class, LoadRemote.getClassLoader().loadClass("cn.privenex.sdk.delegate.LotDownloaderDelegate"));
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
		MethodBeat.o(5320);
	}

	public LotDownloaderProxy(Context context, CPCDownloadListener downloadListener)
	{
		MethodBeat.i(5317);
		mDownloader = CpcBridge.ins().callProxyObj(IDownloader.class, context, downloadListener);
		MethodBeat.o(5317);
	}

	@Override
	public void startDownload(String url)
	{
		MethodBeat.i(5318);
		if (null != mDownloader)
			mDownloader.startDownload(url);
		MethodBeat.o(5318);
	}

	@Override
	public void releaseResource()
	{
		MethodBeat.i(5319);
		if (null != mDownloader)
			mDownloader.releaseResource();
		MethodBeat.o(5319);
	}
}
