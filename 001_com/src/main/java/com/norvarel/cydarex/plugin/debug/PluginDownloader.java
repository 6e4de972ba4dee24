/*
 * Gets a remote plugin apk into a versioned directory. It reuses an existing file that passes the
 * FileUtils checks; otherwise it tries to rebuild the apk from a binary patch against the
 * installed default version, and falls back to a full download. Both paths fill fields of the
 * shared static PluginReporter.currentReport, notify the PluginListener and log timings through
 * PluginLogger. Patch failures are swallowed so the full download can run, and only a
 * full-download failure escapes as DownloadException. A separate helper wraps a FileUtils call and
 * removes the target and source contents if it fails.
 */
package com.norvarel.cydarex.plugin.debug;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.qu.open.P2PDownloadManager;
import com.norvarel.qu.open.bsdiff.DiffUtil;
import com.norvarel.qu.open.core.model.P2PDownloadInfo;
import com.norvarel.cydarex.plugin.PluginListener;
import com.norvarel.cydarex.plugin.PluginPackage;
import com.norvarel.cydarex.plugin.RemotePlugin;
import com.norvarel.cydarex.plugin.exception.DownloadException;
import com.norvarel.cydarex.plugin.exception.PluginException;
import com.norvarel.cydarex.plugin.framework.PluginRegistry;
import com.norvarel.cydarex.plugin.log.PluginInfo;
import com.norvarel.cydarex.plugin.log.PluginLogger;
import com.norvarel.cydarex.plugin.log.PluginReporter;
import com.norvarel.cydarex.plugin.utils.FileUtils;
import com.norvarel.cydarex.plugin.utils.Md5Utils;
import com.norvarel.cydarex.plugin.utils.PluginLog;

import java.io.File;
import java.io.IOException;

/**
 * Holds only static methods and no state of its own; the shared mutable state is
 * PluginReporter.currentReport.
 */
public class PluginDownloader {

	/**
	 * An existing file is accepted on the three FileUtils checks alone, with no md5 computed here,
	 * so a file that passes them is never downloaded again.
	 */
	public static void fetchPlugin(
			File targetDir,
			File targetFile,
			RemotePlugin remotePlugin,
			@NonNull com.norvarel.cydarex.plugin.download.PluginDownloader downloader,
			@NonNull PluginListener listener
	) throws DownloadException {
		// 已存在且 md5 匹配时跳过下载
		boolean dependencyValidated = FileUtils.checkIsDirectory(targetDir)
				&& FileUtils.checkIsFile(targetFile)
				&& FileUtils.matchesFileName(targetFile, remotePlugin.md5);

		// Any failed check, such as a missing directory, leads to a full downloadPlugin call,
		// which wipes the directory first.
		if (!dependencyValidated) downloadPlugin(targetDir, targetFile, remotePlugin, downloader, listener);
		else PluginLog.debug("QkAndPlugin", "PluginProvider For Plugin " + targetFile + " had existed");
	}

	/**
	 * Downloads the plugin, trying the patch package first and falling back to the full apk.
	 *
	 * @throws DownloadException if the full apk download fails.
	 */
	public static void downloadPlugin(
			File targetDir,
			File targetFile,
			RemotePlugin remotePlugin,
			@NonNull com.norvarel.cydarex.plugin.download.PluginDownloader downloader,
			@NonNull PluginListener listener
	) throws DownloadException {
		// The target file and directory are wiped before each attempt so that stale or partial
		// content cannot pass the later md5 checks; this also removes any patch file left in the
		// directory.
		FileUtils.deleteSilently(targetFile);
		FileUtils.clearDirectorySilently(targetDir);

		try {
			FileUtils.makeDir(targetDir);
			FileUtils.makeFile(targetFile);
		} catch (IOException e) {
			// Only the message of the IOException is kept, and onPluginStartRetrieve has not yet
			// been called on this path.
			throw new DownloadException("download failed: mkdir or mkfile failed >>" + e.getMessage());
		}

		// The start time is taken again before the full download, so each logged duration covers
		// only its own phase.
		long apkDownloadStart = SystemClock.elapsedRealtime();
		PluginInfo pluginInfo = PluginInfo.create(remotePlugin.name, remotePlugin.version, remotePlugin.md5);
		listener.onPluginStartRetrieve(remotePlugin);

		// currentReport is a static slot that is created lazily and reused if already set, so
		// fields from an earlier run stay unless they are overwritten below.
		if (PluginReporter.currentReport == null) {
			PluginReporter.currentReport = new PluginReporter.ReportEntry();
		}

		PluginReporter.currentReport.pluginName = remotePlugin.name;
		PluginReporter.currentReport.pluginVersion = remotePlugin.version;
		PluginReporter.currentReport.pluginSize = remotePlugin.length + "";

		// This becomes true only after the patched file passes the full md5 check, and it alone
		// decides whether the full download runs.
		boolean patchEnable = false;
		try {
			// Without an advertised patch or a DiffUtil instance nothing in this try runs and
			// patchEnable stays false.
			if (remotePlugin.hasPatchPkg && DiffUtil.getInstance() != null) {
				PluginLog.debug("QkAndPlugin", "PluginProvider[Download Start] For Plugin Patch " + remotePlugin.patchPkgUrl);
				if (TextUtils.isEmpty(remotePlugin.patchPkgUrl) || TextUtils.isEmpty(remotePlugin.patchMd5)) {
					throw new DownloadException("remote patch patch info error with md5:" + remotePlugin.patchMd5 + " url:" + remotePlugin.patchPkgUrl);
				}
				// The patch base is the registry's default plugin of the same name; its version
				// names a sibling of targetDir, e.g. targetDir .../foo/2.0 with installed version
				// 1.0 gives base .../foo/1.0/ plus the same file name.
				PluginPackage pluginPackage = PluginRegistry.getInstance().getDefaultPlugin(remotePlugin.name);
				if (pluginPackage == null) {
					throw new DownloadException("base plugin apk InstalledPlugin not exist");
				}
				File baseApkFolder = new File(targetDir.getParent(), pluginPackage.version);
				File baseApkFile = new File(baseApkFolder, targetFile.getName());
				// The patch file lives beside targetFile and is named after the patch md5 with an
				// .apk suffix.
				File patchFile = new File(targetFile.getParent(), remotePlugin.patchMd5 + ".apk");
				if (!baseApkFile.exists()) {
					throw new DownloadException("base plugin apk file not exist");
				}

				File resultFile;
				// A non-zero p2pType asks that service for a rewritten URL; if it returns the same
				// URL, the download is reported as plain "cdn".
				if (remotePlugin.p2pType != 0) {
					String realUrl = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PUrl(remotePlugin.patchPkgUrl);
					try {
						if (remotePlugin.patchPkgUrl.equals(realUrl)) {
							PluginReporter.currentReport.downType = "cdn";
						} else {
							PluginReporter.currentReport.downType = remotePlugin.p2pType == 1 ? "xlCdn" : "wsCdn";
						}
						resultFile = downloader.download(remotePlugin, realUrl, remotePlugin.patchMd5, patchFile.getAbsolutePath());
						// P2P statistics are read only when the URL was actually rewritten, and
						// the service's own downType then replaces the provisional one.
						if (!remotePlugin.patchPkgUrl.equals(realUrl)) {
							P2PDownloadInfo info = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PInfo(realUrl);
							PluginReporter.currentReport.downCdn = info.getDownCdn();
							PluginReporter.currentReport.downCdnSpeed = info.getDownCdnSpeed();
							PluginReporter.currentReport.downPeer = info.getDownPeer();
							PluginReporter.currentReport.downPeerSpeed = info.getDownPeerSpeed();
							PluginReporter.currentReport.downType = info.getDownType();
						}
					} catch (Exception e) {
						// If the rewritten-URL download or the statistics read throws, the patch
						// is fetched again from the original patchPkgUrl; a failure here goes to
						// the outer catch and ends the patch path.
						P2PDownloadInfo info = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PInfo(realUrl);
						PluginReporter.currentReport.downType = info != null ? info.getDownType()
								: (remotePlugin.p2pType == 1 ? "xl" : "ws") + "-" + "cdn";
						resultFile = downloader.download(remotePlugin, remotePlugin.patchPkgUrl, remotePlugin.patchMd5, patchFile.getAbsolutePath());
					}
				} else {
					PluginReporter.currentReport.downType = "cdn";
					resultFile = downloader.download(remotePlugin, remotePlugin.patchPkgUrl, remotePlugin.patchMd5, patchFile.getAbsolutePath());
				}

				// The returned file is hashed again here and compared case-insensitively,
				// independent of the md5 passed to the downloader.
				String patchMd5 = Md5Utils.getFileMd5(resultFile);
				if (!remotePlugin.patchMd5.equalsIgnoreCase(patchMd5)) {
					throw new DownloadException("patch md5 not match rmd5:" + remotePlugin.patchMd5 + " lmd5" + patchMd5);
				}
				// Arguments are base, output and patch in that order; the rebuilt apk is written
				// to targetFile, the file created empty above.
				boolean patchResult = DiffUtil.getInstance().make(baseApkFile.getAbsolutePath(), targetFile.getAbsolutePath(), patchFile.getAbsolutePath());
				if (!patchResult) {
					throw new DownloadException("amend patch error pn:" + pluginPackage.pluginName
							+ " lpv:" + pluginPackage.version
							+ " rppv:" + remotePlugin.version
							+ " rpmd5:" + remotePlugin.patchMd5);
				}

				// The rebuilt apk must match the full-apk md5; a mismatch throws, and the fallback
				// download then writes to targetFile.
				String targetFileMd5 = Md5Utils.getFileMd5(targetFile);
				if (!remotePlugin.md5.equalsIgnoreCase(targetFileMd5)) {
					throw new DownloadException("patched plugin md5 not match rmd5:" + remotePlugin.md5 + " lmd5:" + targetFileMd5);
				}

				listener.onPluginRetrieved(remotePlugin);
				PluginLog.debug("QkAndPlugin", "PluginProvider[Download Success] For Plugin Patch " + remotePlugin.patchPkgUrl);
				patchEnable = true;
				PluginReporter.currentReport.downloadResult = "1";
				PluginLogger.report(pluginInfo, "plugin_download_patch", null, SystemClock.elapsedRealtime() - apkDownloadStart);
			}
		} catch (Exception e) {
			// Every patch failure, runtime errors included, is only recorded here as result "2"
			// with errStep "download"; execution continues into the full download, whose outcome
			// overwrites downloadResult and downloadTime.
			e.printStackTrace();
			PluginLog.debug("QkAndPlugin", "PluginProvider[Download Failed] For Plugin Patch " + remotePlugin.patchPkgUrl + " reason: " + e.getMessage());
			PluginLogger.report(pluginInfo, "plugin_download_patch", e, SystemClock.elapsedRealtime() - apkDownloadStart);
			PluginReporter.currentReport.downloadResult = "2";
			PluginReporter.currentReport.errStep = "download";
			PluginReporter.currentReport.downloadTime = SystemClock.elapsedRealtime() - apkDownloadStart + "";
			PluginReporter.currentReport.errMsg = e.getMessage();
		}

		apkDownloadStart = SystemClock.elapsedRealtime();
		// 补丁不可用或失败时下载完整 apk
		if (!patchEnable) {
			try {
				PluginLog.debug("QkAndPlugin", "PluginProvider[Download Start] For Plugin " + remotePlugin);
				// An empty md5 is rejected before any network call and goes to the catch below,
				// which notifies the listener and rethrows.
				if (TextUtils.isEmpty(remotePlugin.md5)) {
					throw new DownloadException("remote md5 is empty");
				}
				if (remotePlugin.p2pType != 0) {
					String realUrl = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PUrl(remotePlugin.url);
					try {
						if (remotePlugin.url.equals(realUrl)) {
							PluginReporter.currentReport.downType = "cdn";
						} else {
							PluginReporter.currentReport.downType = remotePlugin.p2pType == 1 ? "xlCdn" : "wsCdn";
						}
						// The returned file is ignored; verification below hashes targetFile by
						// its path.
						downloader.download(remotePlugin, realUrl, remotePlugin.md5, targetFile.getAbsolutePath());
						if (!remotePlugin.url.equals(realUrl)) {
							P2PDownloadInfo info = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PInfo(realUrl);
							PluginReporter.currentReport.downCdn = info.getDownCdn();
							PluginReporter.currentReport.downCdnSpeed = info.getDownCdnSpeed();
							PluginReporter.currentReport.downPeer = info.getDownPeer();
							PluginReporter.currentReport.downPeerSpeed = info.getDownPeerSpeed();
							PluginReporter.currentReport.downType = info.getDownType();
						}
					} catch (Exception e) {
						P2PDownloadInfo info = P2PDownloadManager.getP2PService(remotePlugin.p2pType).getP2PInfo(realUrl);
						PluginReporter.currentReport.downType = info != null ? info.getDownType()
								: (remotePlugin.p2pType == 1 ? "xl" : "ws") + "-" + "cdn";
						// Same retry as in the patch path: on failure with the rewritten URL, the
						// original url is downloaded directly.
						downloader.download(remotePlugin, remotePlugin.url, remotePlugin.md5, targetFile.getAbsolutePath());
					}
				} else {
					PluginReporter.currentReport.downType = "cdn";
					downloader.download(remotePlugin, remotePlugin.url, remotePlugin.md5, targetFile.getAbsolutePath());
				}


				String expectingMd5 = remotePlugin.md5;
				// The comparison ignores case, so an upper-case remote md5 matches a lower-case
				// computed one.
				String actualMd5 = Md5Utils.getFileMd5(targetFile);
				if (TextUtils.isEmpty(expectingMd5) || !expectingMd5.equalsIgnoreCase(actualMd5)) {
					throw new DownloadException("md5 not match! rmd5:" + expectingMd5 + " lmd5:" + actualMd5);
				}
			} catch (Exception e) {
				PluginReporter.currentReport.downloadResult = "2";
				PluginReporter.currentReport.errStep = "download";
				PluginReporter.currentReport.downloadTime = SystemClock.elapsedRealtime() - apkDownloadStart + "";
				PluginReporter.currentReport.errMsg = e.getMessage();
				// Only this path calls onPluginRetrieveFailed; a failed patch attempt never does.
				listener.onPluginRetrieveFailed(remotePlugin, new PluginException(e));
				PluginLog.debug("QkAndPlugin", "PluginProvider[Download Failed] For Plugin " + remotePlugin);
				PluginLogger.report(pluginInfo, "plugin_download_apk", e, SystemClock.elapsedRealtime() - apkDownloadStart);
				// Only the message is carried into the new exception, not the cause or stack
				// trace.
				throw new DownloadException(e.getMessage());
			}

			// These success values overwrite any "2" left by a failed patch attempt, though errMsg
			// and errStep from that attempt remain.
			PluginReporter.currentReport.downloadResult = "1";
			PluginReporter.currentReport.downloadTime = SystemClock.elapsedRealtime() - apkDownloadStart + "";
			listener.onPluginRetrieved(remotePlugin);
			PluginLog.debug("QkAndPlugin", "PluginProvider[Download Success] For Plugin " + remotePlugin);
			PluginLogger.report(pluginInfo, "plugin_download_apk", null, SystemClock.elapsedRealtime() - apkDownloadStart);
		}
	}

	/**
	 * On failure deletes the target file and clears the source directory, then rethrows.
	 */
	public static void copyFileSafely(File source, File target, File exceptDir) throws IOException {
		try {
			// Only an IOException triggers the cleanup below; other exceptions pass through
			// untouched.
			FileUtils.clearDirectoryExcept(source, target, exceptDir);
		} catch (IOException e) {
			e.printStackTrace();
			FileUtils.deleteSilently(target);
			FileUtils.clearDirectorySilently(source);
			// The same exception is rethrown after cleanup, and the silent variants are used so
			// that cleanup cannot replace it.
			throw e;
		}
	}
}
