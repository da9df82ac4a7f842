/*
 * Decodes the bytes as UTF-8 and passes the text to Encrypter.doMD5EncodeWithLowercase, returning
 * its result as the name.
 */
package com.galrovel.android.sdk.notify.display;

import com.galrovel.game.popstarog.utils.Encrypter;

import java.nio.charset.Charset;

/**
 * 由内容生成文件名
 */
public class FileNameMaker {

	/**
	 * 内容的小写十六进制MD5
	 */
	public static String makeFileName(byte[] content) {
		return Encrypter.doMD5EncodeWithLowercase(new String(content, Charset.forName("UTF-8")));
	}
}
