/*
 * Downloads a URL into dirPath/fileName and resumes from the file's current length by sending an
 * HTTP Range header. The response code picks the path: 416 checks whether the file is already
 * complete, 200 rewrites the file from byte 0, and 206 appends the remaining bytes. Progress is
 * reported as a percentage only when that percentage changes. The int result says whether the file
 * is complete, is kept partial for a retry, or was refused.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 断点续传下载：本地已有部分文件时，用HTTP的Range请求从已有的字节之后继续下载.
 */
public class BreakpointResumeDownloader {

	private static final String TAG = "BreakpointResumeDownloader";

	/** 下载完成 */
	private static final int RESULT_DONE = 0;
	/** 网络或读写失败，已下载的部分保留，下次继续 */
	private static final int RESULT_IO_FAILED = 1;
	/** 服务器拒绝下载或应答与本地文件不符 */
	private static final int RESULT_REFUSED = 2;
	/** 文件此前已经下载完整 */
	private static final int RESULT_ALREADY_DONE = 3;

	/**
	 * Used for both the connect timeout and each read, in milliseconds; a stalled read throws an
	 * IOException and leads to RESULT_IO_FAILED.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 下载进度回调
	 */
	public interface DownloadProgressUpdater {
		/**
		 * @param currentProgress
		 *            下载进度百分比，0到100
		 */
		void downloadProgressUpdate(int currentProgress);
	}

	/**
	 * 把url下载到 dirPath + fileName，在后台线程中调用
	 * 
	 * @param updater
	 *            进度回调，可以为null
	 * @return 0：下载完成；3：文件此前已下载完整；1：网络或读写失败；2：服务器拒绝
	 */
	public static int doBreakpointResumeDownload(Context context, String url, String dirPath, String fileName,
			DownloadProgressUpdater updater) {
		File file = new File(dirPath, fileName);
		// 文件不存在时长度为0
		long downloaded = file.length();
		HttpURLConnection connection = null;
		try {
			new File(dirPath).mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (downloaded > 0) {
				// For example, 4096 bytes on disk sends "bytes=4096-"; an empty or missing file
				// sends no Range and receives the whole body.
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = connection.getResponseCode();
			if (code == 416) {
				// 起点已在文件末尾，服务器用 "bytes */总长度" 告知文件长度
				String contentRange = connection.getHeaderField("Content-Range");
				if (contentRange != null && contentRange.endsWith("/" + downloaded)) {
					LogUtils.v(TAG, "文件已下载完整：" + file);
					return RESULT_ALREADY_DONE;
				}
				// 本地文件比服务器上的长，删除后下次重新下载
				file.delete();
				return RESULT_REFUSED;
			}
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				LogUtils.v(TAG, "服务器拒绝下载：" + code);
				return RESULT_REFUSED;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器返回了整个文件，从头写起
				downloaded = 0;
			}
			// getContentLength is -1 when the length is unknown. On 206 it covers only the rest,
			// so 4096 bytes on disk plus 6144 sent gives 10240.
			long total = connection.getContentLength();
			if (total >= 0) {
				total += downloaded;
			}
			LogUtils.v(TAG, "开始下载：" + url + "，从第" + downloaded + "字节开始，总长度" + total);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
			try {
				byte[] buffer = new byte[8192];
				int len;
				int lastProgress = -1;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloaded += len;
					// total > 0 guards the division; with a total of 10240, reaching 5120 bytes
					// reports 50 once.
					if (updater != null && total > 0 && downloaded * 100 / total != lastProgress) {
						lastProgress = (int) (downloaded * 100 / total);
						updater.downloadProgressUpdate(lastProgress);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A stream that ends early without an exception keeps its bytes and still counts as a
			// failure; with an unknown length no check is possible.
			if (total >= 0 && downloaded != total) {
				LogUtils.v(TAG, "连接中断，已下载" + downloaded + "字节");
				return RESULT_IO_FAILED;
			}
			return RESULT_DONE;
		} catch (IOException e) {
			LogUtils.v(TAG, "下载失败：" + e);
			return RESULT_IO_FAILED;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
