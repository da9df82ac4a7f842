/*
 * Draws a view into an ARGB bitmap and writes it as a PNG under a fixed screenshot folder on
 * external storage, logging any failure instead of throwing it.
 */
package com.galrovel.game.popstarog.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.SDHandler;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截图工具
 */
public class ViewCapturer {

	private static final String TAG = "ViewCapturer";

	/**
	 * 把view绘制成PNG，保存到SD卡的截图目录下的fileName，失败时不生成文件
	 */
	public static void captureView(View view, String fileName) {
		File dir = new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/screenshot/");
		try {
			// The bitmap has the view's current size, so the view must already have been laid out.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// mkdirs creates every missing parent folder and does nothing when the folder already
			// exists.
			dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				// PNG is lossless, so the quality value of 100 does not affect the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// Recycling frees the bitmap's pixel memory as soon as the file has been written.
			bitmap.recycle();
		} catch (Exception e) {
			// view尚未布局(宽高为0)或写文件失败
			LogUtils.v(TAG, "截图失败：" + e.getMessage());
		}
	}
}
