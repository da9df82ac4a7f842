/*
 * Queries external storage through Environment; storage counts as usable only in MEDIA_MOUNTED
 * state, which excludes read-only mounts.
 */
package com.elralix.android.e7appsdk.utils;

import android.os.Environment;

/**
 * 负责SD卡的处理.
 */
public class SDHandler {

	/**
	 * SD卡是否可用(已挂载且可读写)
	 */
	public static boolean isSDAvaliable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD卡根目录，末尾不带"/"
	 */
	public static String getSDRootDIR() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
