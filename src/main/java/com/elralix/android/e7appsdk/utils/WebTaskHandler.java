/*
 * Runs one HTTP request as an AsyncTask. onPreExecute may show a ProgressDialog. doInBackground
 * takes the map from WebParamsMapBuilder, sends either its raw body or its other entries
 * URL-encoded, as a GET query or a POST body, and returns the response as UTF-8 text.
 * onPostExecute closes the dialog and passes the result to WebTask. On failure doInBackground
 * returns null and leaves the reason in errMsg, which onPostExecute reads after doInBackground
 * returns.
 */
package com.elralix.android.e7appsdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求任务：在后台线程中执行HTTP请求，结束后在UI线程中回调WebTask.
 * 请求由WebParamsMapBuilder构建：有原始请求体时发送请求体，否则把键值对编码为请求参数.
 */
public class WebTaskHandler extends AsyncTask<Map<String, String>, Integer, String> {

	private static final String TAG = "WebTaskHandler";

	/** 连接与读取的超时时间 */
	private static final int TIMEOUT = 15000;

	/**
	 * Used only in onPreExecute, and only when isShowProgress is true, so a caller that shows no
	 * dialog may pass null.
	 */
	private final Activity activity;
	private final WebTask webTask;
	/** true为POST，false为GET（参数放在地址后面） */
	private final boolean isPost;
	/** 请求期间是否显示进度框 */
	private final boolean isShowProgress;
	private final String progressTitle;
	/** 进度框文字的字符串资源id */
	private final int progressMsgResId;
	private final boolean isCancelable;
	private final boolean isCanceledOnTouchOutside;

	private ProgressDialog progressDialog;
	/** 请求失败的原因 */
	private String errMsg;

	/**
	 * GET请求，不显示进度框
	 */
	public WebTaskHandler(Activity activity, WebTask webTask) {
		// The -1 resource ID is never read, because no dialog is shown.
		this(activity, webTask, false, false, null, -1, true, true);
	}

	public WebTaskHandler(Activity activity, WebTask webTask, boolean isPost, boolean isShowProgress,
			String progressTitle, int progressMsgResId, boolean isCancelable, boolean isCanceledOnTouchOutside) {
		this.activity = activity;
		this.webTask = webTask;
		this.isPost = isPost;
		this.isShowProgress = isShowProgress;
		this.progressTitle = progressTitle;
		this.progressMsgResId = progressMsgResId;
		this.isCancelable = isCancelable;
		this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
	}

	@Override
	protected void onPreExecute() {
		if (isShowProgress) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(progressTitle);
			// When the dialog is shown, progressMsgResId must name a real string resource, or
			// getString throws.
			progressDialog.setMessage(activity.getString(progressMsgResId));
			progressDialog.setCancelable(isCancelable);
			progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		// Copied so that removing the reserved keys leaves the caller's map untouched.
		Map<String, String> request = new HashMap<String, String>(params[0]);
		String url = request.remove(WebParamsMapBuilder.KEY_URL);
		String body = request.remove(WebParamsMapBuilder.KEY_BODY);
		HttpURLConnection connection = null;
		try {
			// A non-null body is sent as it is, even when empty: buildParams(url, "") yields no
			// query and no POST payload.
			String content = body != null ? body : encodeParams(request);
			// For GET, {a=1, b=x y} becomes url?a=1&b=x+y, with the pairs in no fixed order; POST
			// keeps the URL unchanged.
			if (!isPost && content.length() > 0) {
				url += "?" + content;
			}
			LogUtils.v(TAG, "发送请求：" + url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (isPost) {
				// Enabling output makes HttpURLConnection send a POST.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(content.getBytes("UTF-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			// Only 200 counts as success; any other status, including other 2xx codes, returns
			// null with the code in errMsg.
			if (code != HttpURLConnection.HTTP_OK) {
				errMsg = "服务器返回错误：" + code;
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				result.write(buffer, 0, len);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return result.toString("UTF-8");
		} catch (IOException e) {
			errMsg = "网络请求失败：" + e;
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null) {
			LogUtils.v(TAG, errMsg);
		}
		webTask.doTask(result, errMsg);
	}

	/** 把键值对编码为 key=value&key=value 的形式 */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// HashMap iteration decides the parameter order, so that order is not fixed.
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return content.toString();
	}
}
