/*
 * Checks SPUtils on an empty Robolectric preference store: the defaults on a fresh install, values
 * that survive a write and a read, and stored text that cannot be read back falling to the
 * default. It also checks Utils.isNextDay across a month end and JSONParser turning a JSON null or
 * a missing key into the text "null".
 */
package com.galrovel.game.popstarog.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.SPValueHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void freshInstallDefaultsAndValuesSurviveWriteAndRead() {
		// Fresh-install defaults: audio on, nothing bought, 20 lucky stars.
		assertTrue(SPUtils.isAudioOpen(ctx));
		assertFalse(SPUtils.isCentAlreadyBuy(ctx));
		assertEquals(20L, SPUtils.getLuckStarNum(ctx));

		SPUtils.toggleAudio(ctx);
		SPUtils.setCentPointAlreadyBuy(ctx);
		SPUtils.saveLuckStarNum(ctx, 35L);
		SPUtils.saveHighScore(ctx, 123456L);

		assertFalse(SPUtils.isAudioOpen(ctx));
		assertTrue(SPUtils.isCentAlreadyBuy(ctx));
		assertEquals(35L, SPUtils.getLuckStarNum(ctx));
		assertEquals(123456L, SPUtils.getHighScore(ctx));
		// 存储的是DES加密后的文本，不是明文
		assertNotEquals("35", SPValueHandler.getStringParam(ctx, "sina_lucky_star_num"));
	}

	@Test
	public void corruptedStoredValueFallsBackToDefault() {
		// Text that is not valid ciphertext reads back as the default of 20 stars.
		SPValueHandler.putStringParam(ctx, "sina_lucky_star_num", "garbage");
		// Even when it decrypts, "abc" is not a number, so the stage reads back as its default of
		// 1.
		SPValueHandler.putStringParam(ctx, "sina_stage", Encrypter.encryptDES("abc", "CHANGEME"));
		assertEquals(20L, SPUtils.getLuckStarNum(ctx));
		assertEquals(1L, SPUtils.getStage(ctx));
	}

	@Test
	public void isNextDayAcrossMonthEnd() {
		// The check goes by calendar day, not by 24 hours: 23:50 to 00:10 the next day (20
		// minutes) is true, two days later is false, and 23:59 on the same day is false.
		long jan31Late = time(2024, Calendar.JANUARY, 31, 23, 50);
		assertTrue(Utils.isNextDay(jan31Late, time(2024, Calendar.FEBRUARY, 1, 0, 10)));
		assertFalse(Utils.isNextDay(jan31Late, time(2024, Calendar.FEBRUARY, 2, 0, 10)));
		assertFalse(Utils.isNextDay(jan31Late, time(2024, Calendar.JANUARY, 31, 23, 59)));
	}

	@Test
	public void missingKeyAndJsonNullReadAsNullText() {
		JSONObject obj = JSONParser.buildJSON("{\"error\":null,\"count\":3}");
		// A JSON null and a missing key both read as the text "null", and a number comes back as
		// its decimal text.
		assertEquals("null", JSONParser.getValueFromJSONObject(obj, "error"));
		assertEquals("null", JSONParser.getValueFromJSONObject(obj, "missing"));
		assertEquals("3", JSONParser.getValueFromJSONObject(obj, "count"));
	}

	private static long time(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field first, so seconds and milliseconds are 0 and the time is an
		// exact minute in the default time zone.
		c.clear();
		c.set(year, month, day, hour, minute);
		return c.getTimeInMillis();
	}
}
