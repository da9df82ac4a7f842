/*
 * Package-private pass-through to BreakpointResumeDownloader, so icons resume partial downloads
 * and the caller receives the downloader's int status unchanged.
 */
package com.galrovel.android.sdk.notify.display;

import android.content.Context;

import com.elralix.android.e7appsdk.utils.BreakpointResumeDownloader;

/**
 * 下载推送图标，与断点续传下载相同
 */
class IconDownloader {

	/**
	 * @return 与BreakpointResumeDownloader相同：0和3表示文件可用
	 */
	static int download(Context context, String url, String dirPath, String fileName,
			BreakpointResumeDownloader.DownloadProgressUpdater updater) {
		return BreakpointResumeDownloader.doBreakpointResumeDownload(context, url, dirPath, fileName, updater);
	}
}
