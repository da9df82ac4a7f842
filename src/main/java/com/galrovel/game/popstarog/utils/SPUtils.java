/*
 * Persists game progress and Sina account data through SPValueHandler key-value params, and
 * DES-encrypts most numeric values with DES_KEY before storing them. Each numeric getter reads the
 * stored string, then decrypts and parses it inside one try block. When any exception is thrown
 * there, the getter logs it and returns a fixed default, so callers never see a parse failure.
 * Some base keys get a suffix at call time, either a stage number or a Sina UID, so one constant
 * yields one entry per stage or per account. resetGameState writes a new game's values through the
 * same save methods the rest of the class uses.
 */
package com.galrovel.game.popstarog.utils;

import android.content.Context;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.SPValueHandler;

public class SPUtils {
	private static final String TAG = "SPUtils";
	// 本地存储数据加密使用的DES密钥
	private static final String DES_KEY = "CHANGEME";
	/**
	 * Holds a boolean despite its name; isAudioOpen reads it and toggleAudio flips it.
	 */
	private static final String KEY_AUDIO_LEVEL = "audio_level";
	private static final String KEY_SINA_NICKNAME = "sina_nick_name";
	private static final String KEY_SINA_AVATR_URl = "sina_avatar_url";
	private static final String KEY_SINA_GIFT_TIME = "last_sina_gift_time";
	private static final String KEY_SINA_UID = "sina_uid";
	private static final String KEY_SINA_HERO_TIME = "last_sina_hero_time";
	private static final String KEY_SINA_LAST_WEEK_SCORE = "last_week_score";
	private static final String KEY_SINA_SIGN_NUM = "sina_sign_num";
	/**
	 * Gets the current account's UID appended; together with the receive-day key it forms a
	 * per-day counter that getSinaGiftTodayReceiveNum resets.
	 */
	private static final String KEY_SINA_GIFT_RECEIVE_NUM = "sina_gift_receive_num";
	private static final String KEY_SINA_GIFT_RECEIVE_DAY = "sina_gift_receive_day";
	private static final String KEY_SINA_SIGN_TIME = "sina_sign_time";
	private static final String KEY_SINA_HIGH_SCORE = "sina_high_score";
	private static final String KEY_SINA_LUCKY_STAR_NUM = "sina_lucky_star_num";
	/**
	 * Stored inverted: true means not bought and false means bought, which isCentAlreadyBuy undoes
	 * on read.
	 */
	private static final String KEY_SINA_IS_CENT_BUY = "sina_is_cent_buy";
	private static final String KEY_SINA_HAMMER_USED_NUM = "sina_used_hammer_num";
	private static final String KEY_SINA_SWITCH_USED_NUM = "sina_used_switch_num";
	private static final String KEY_SINA_STAGE = "sina_stage";
	private static final String KEY_SINA_SCORE = "sina_score";
	private static final String KEY_SINA_LAST_GAME_OVER_SCORE = "sina_game_over_score";
	private static final String KEY_SINA_STARS = "sina_stars";
	private static final String KEY_SINA_OVER_SCORE = "sina_over_score";
	private static final String KEY_SINA_OVER_TIME = "sina_over_time";
	/**
	 * Gets the stage number appended, e.g. stage 3 maps to the key sina_key_stage_start_score3.
	 */
	private static final String KEY_SINA_STAGE_START_SCORE = "sina_key_stage_start_score";

	/**
	 * Starts over with zero scores, stage 0, empty stars, 20 lucky stars, zero hammer and switch
	 * uses, the cent item marked not bought and sign-in data cleared. Audio, the Sina profile and
	 * every UID- or stage-suffixed key are left as they were.
	 */
	public static void resetGameState(Context context) {
		saveHighScore(context, 0l);
		saveCurrentScore(context, 0l);
		// Stores 0, which decrypts and parses successfully, so getStage returns 0 afterwards; its
		// fallback of 1 does not apply.
		saveStage(context, 0l);
		saveStars(context, "");
		// Matches the fallback getLuckStarNum returns when the stored value can't be read.
		saveLuckStarNum(context, 20l);
		saveHammerUsedNum(context, 0);
		saveSwitchUsedNum(context, 0);
		setCentPointNotBuy(context);
		setSinaSignTime(context, 0l);
		setSinaSignNum(context, 0);
		saveLastGameOverScore(context, 0l);
	}

	public static long getStageStartScore(Context context, int stage) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_STAGE_START_SCORE + stage);
		long returnValue = 0l;
		try {
			// Any exception from decryption or parsing lands in the catch below and leaves
			// returnValue at 0.
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的关卡开始时候的分数值异常，重置为0");
		}
		return returnValue;
	}

	/**
	 * Reads the current UID once and suffixes both keys with it, so each account keeps its own
	 * last over score and the wall-clock millisecond time it was saved.
	 */
	public static void saveSinaOverData(Context context, long overScore) {
		String sinaUID = getSinaUID(context);
		SPValueHandler.putStringParam(context, KEY_SINA_OVER_SCORE + sinaUID,
				Encrypter.encryptDES(String.valueOf(overScore),
						DES_KEY));
		SPValueHandler.putLongParam(context, KEY_SINA_OVER_TIME + sinaUID,
				System.currentTimeMillis());
	}

	/**
	 * Reads the entry saveSinaOverData wrote for whichever UID is stored now, so changing the UID
	 * with setSinaUID changes which entry is read.
	 */
	public static long getSinaOverScore(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_OVER_SCORE + getSinaUID(context));
		long returnValue = 0l;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的游戏结束时候的分数值异常，重置为0");
		}
		return returnValue;
	}

	public static long getSinaOverTime(Context context) {
		return SPValueHandler.getLongParam(context, KEY_SINA_OVER_TIME
				+ getSinaUID(context));
	}

	/**
	 * Pairs with getStageStartScore, which must be passed the same stage number to read this value
	 * back.
	 */
	public static void saveStageStartScore(Context context,
			long stageStartScore, int stage) {
		SPValueHandler.putStringParam(context, KEY_SINA_STAGE_START_SCORE
				+ stage, Encrypter.encryptDES(String.valueOf(stageStartScore),
				DES_KEY));
	}

	public static long getHighScore(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_HIGH_SCORE);
		long returnValue = 0l;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的最高分数值异常，重置为0");
		}
		return returnValue;
	}

	public static void saveHighScore(Context context, long score) {
		SPValueHandler.putStringParam(context, KEY_SINA_HIGH_SCORE,
				Encrypter.encryptDES(String.valueOf(score), DES_KEY));

	}

	public static boolean isAudioOpen(Context context) {
		boolean savedValue = SPValueHandler.getBooleanParam(context,
				KEY_AUDIO_LEVEL);
		return savedValue;
	}

	/**
	 * Reads the flag and writes its negation, so two calls restore the original setting.
	 */
	public static void toggleAudio(Context context) {
		SPValueHandler.putBooleanParam(context, KEY_AUDIO_LEVEL,
				!isAudioOpen(context));
	}

	/**
	 * Returns the negation of the stored flag. After setCentPointAlreadyBuy stores false this
	 * returns true, and after setCentPointNotBuy stores true it returns false.
	 */
	public static boolean isCentAlreadyBuy(Context context) {
		boolean isBuy = SPValueHandler.getBooleanParam(context,
				KEY_SINA_IS_CENT_BUY);
		return !isBuy;
	}

	public static void setCentPointAlreadyBuy(Context context) {
		SPValueHandler.putBooleanParam(context, KEY_SINA_IS_CENT_BUY, false);
	}

	public static void setCentPointNotBuy(Context context) {
		SPValueHandler.putBooleanParam(context, KEY_SINA_IS_CENT_BUY, true);
	}

	public static long getLuckStarNum(Context context) {
		String starNum = SPValueHandler.getStringParam(context,
				KEY_SINA_LUCKY_STAR_NUM);
		// An unreadable value falls back to 20, the same count resetGameState saves.
		long num = 20L;
		try {
			starNum = Encrypter.decryptDES(starNum, DES_KEY);
			num = Long.parseLong(starNum);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的幸运星数量异常，重置为20");
		}
		return num;
	}

	public static void saveLuckStarNum(Context context, long luckStarNum) {
		SPValueHandler.putStringParam(context, KEY_SINA_LUCKY_STAR_NUM,
				Encrypter.encryptDES(String.valueOf(luckStarNum),
						DES_KEY));
	}

	public static long getStage(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_STAGE);
		// The fallback of 1 applies only when decryption or parsing throws.
		long returnValue = 1L;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的关卡数据异常，重置为1");
		}
		return returnValue;
	}

	public static void saveStage(Context context, long stage) {
		SPValueHandler.putStringParam(context, KEY_SINA_STAGE,
				Encrypter.encryptDES(String.valueOf(stage), DES_KEY));
	}

	public static int getUsedHammerNum(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_HAMMER_USED_NUM);
		// An unreadable count falls back to 100 rather than 0.
		int returnValue = 100;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Integer.parseInt(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的锤子数据异常，重置为最大值");
		}
		return returnValue;
	}

	public static void saveHammerUsedNum(Context context, int number) {
		SPValueHandler.putStringParam(context, KEY_SINA_HAMMER_USED_NUM,
				Encrypter.encryptDES(String.valueOf(number), DES_KEY));
	}

	public static int getSwitchUsedNum(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_SWITCH_USED_NUM);
		// Uses the same fallback of 100 as getUsedHammerNum.
		int returnValue = 100;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Integer.parseInt(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的洗牌道具使用次数异常，重置为最大值");
		}
		return returnValue;
	}

	public static void saveSwitchUsedNum(Context context, int number) {
		SPValueHandler.putStringParam(context, KEY_SINA_SWITCH_USED_NUM,
				Encrypter.encryptDES(String.valueOf(number), DES_KEY));
	}

	public static long getCurrentScore(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_SCORE);
		long returnValue = 0L;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的分数数据异常，重置为0");
		}
		return returnValue;
	}

	public static void saveCurrentScore(Context context, long score) {
		SPValueHandler.putStringParam(context, KEY_SINA_SCORE,
				Encrypter.encryptDES(String.valueOf(score), DES_KEY));
	}

	/**
	 * Separate from getSinaOverScore: this key has no UID suffix and resetGameState clears it.
	 */
	public static long getLastGameOverScore(Context context) {
		String savedValue = SPValueHandler.getStringParam(context,
				KEY_SINA_LAST_GAME_OVER_SCORE);
		long returnValue = 0L;
		try {
			savedValue = Encrypter.decryptDES(savedValue, DES_KEY);
			returnValue = Long.parseLong(savedValue);
		} catch (Exception e) {
			LogUtils.v(TAG, "保存的分数数据异常，重置为0");
		}
		return returnValue;
	}

	public static void saveLastGameOverScore(Context context, long score) {
		SPValueHandler.putStringParam(context, KEY_SINA_LAST_GAME_OVER_SCORE,
				Encrypter.encryptDES(String.valueOf(score), DES_KEY));
	}

	/**
	 * Stored as given, without encryption; resetGameState passes an empty string.
	 */
	public static void saveStars(Context context, String stars) {
		SPValueHandler.putStringParam(context, KEY_SINA_STARS, stars);
	}

	public static String getStars(Context context) {
		return SPValueHandler.getStringParam(context, KEY_SINA_STARS);
	}

	/**
	 * ----------------------------------------------新浪微博部分---------------
	 * ---------------------------------
	 */

	/**
	 * 获取新浪的头像URL
	 */
	public static String getSinaAvatarUrl(Context context) {
		return SPValueHandler.getStringParam(context, KEY_SINA_AVATR_URl);
	}

	/**
	 * 设置新浪的头像URL
	 */
	public static void setSinaAvatarUrl(Context context, String url) {
		SPValueHandler.putStringParam(context, KEY_SINA_AVATR_URl, url);
	}

	/**
	 * 获取新浪的昵称
	 */
	public static String getSinaNickName(Context context) {
		return SPValueHandler.getStringParam(context, KEY_SINA_NICKNAME);
	}

	/**
	 * 设置新浪的昵称
	 */
	public static void setSinaNickName(Context context, String nickName) {
		SPValueHandler.putStringParam(context, KEY_SINA_NICKNAME, nickName);
	}

	/**
	 * 获取新浪ID
	 */
	public static String getSinaUID(Context context) {
		return SPValueHandler.getStringParam(context, KEY_SINA_UID);
	}

	/**
	 * 设置新浪ID
	 */
	public static void setSinaUID(Context context, String sinaUID) {
		SPValueHandler.putStringParam(context, KEY_SINA_UID, sinaUID);
	}

	/**
	 * 设置上次发送礼物的时间
	 */
	public static void setLastSinaGiftSendTime(Context context,
			String otherUID, long curTime) {
		// Keyed by otherUID, so one timestamp is kept per other account, independent of the stored
		// UID.
		SPValueHandler.putLongParam(context, KEY_SINA_GIFT_TIME + otherUID,
				curTime);
	}

	/**
	 * 获取上次发送礼物的时间
	 */
	public static long getLastSinaGiftSendTime(Context context, String otherUID) {
		return SPValueHandler.getLongParam(context, KEY_SINA_GIFT_TIME
				+ otherUID);
	}

	/**
	 * 设置上次获得体力的时间
	 */
	public static void setLastHeroTime(Context context, String sinaUID,
			long curTime) {
		// Uses the sinaUID argument as the suffix rather than the value getSinaUID returns, so the
		// caller chooses which account the time belongs to.
		SPValueHandler.putLongParam(context, KEY_SINA_HERO_TIME + sinaUID,
				curTime);
	}

	/**
	 * 获取上次获得体力的时间
	 */
	public static long getLastHeroTime(Context context, String sinaUID) {
		return SPValueHandler.getLongParam(context,
				KEY_SINA_HERO_TIME + sinaUID);
	}

	/**
	 * 设置上周的分数
	 */
	public static void setLastWeekScore(Context context, String otherUID,
			long score) {
		// Keeps one score per otherUID value.
		SPValueHandler.putLongParam(context, KEY_SINA_LAST_WEEK_SCORE
				+ otherUID, score);
	}

	/**
	 * 获取上周的分数
	 */
	public static long getLastWeekScore(Context context, String otherUID) {
		return SPValueHandler.getLongParam(context, KEY_SINA_LAST_WEEK_SCORE
				+ otherUID);
	}

	/**
	 * 设置新浪签到的累积签到数量
	 */
	public static void setSinaSignNum(Context context, int signNum) {
		SPValueHandler
				.putIntParams(context, KEY_SINA_SIGN_NUM, signNum);
	}

	/**
	 * 获得新浪的累积签到次数
	 */
	public static int getSinaSignNum(Context context) {
		int signNum = SPValueHandler.getIntParam(context, KEY_SINA_SIGN_NUM);
		// Clamps negative stored counts to 0.
		return signNum > 0 ? signNum : 0;
	}

	/**
	 * 设置新浪签到的时间
	 */
	public static void setSinaSignTime(Context context, long timeMills) {
		SPValueHandler.putLongParam(context, KEY_SINA_SIGN_TIME, timeMills);
	}

	/**
	 * 获得新浪签到的时间
	 */
	public static long getSinaSignTime(Context context) {
		return SPValueHandler.getLongParam(context, KEY_SINA_SIGN_TIME);
	}

	/**
	 * Returns the day stamp last written for the current UID by getSinaGiftTodayReceiveNum or
	 * addSinaGiftTodayReceiveNum.
	 */
	public static long getSinaGiftLastReceiveTime(Context context) {
		return SPValueHandler.getLongParam(context, KEY_SINA_GIFT_RECEIVE_DAY
				+ getSinaUID(context));
	}

	/**
	 * Reading can write. When the stored receive time is not on the same day as now (per
	 * Utils.isSameDay), this moves the day stamp to now, resets the count to 0 and returns 0.
	 * Example: with five gifts received yesterday, the first call today stores 0 and returns 0,
	 * and later calls today return the stored count.
	 */
	public static int getSinaGiftTodayReceiveNum(Context context) {

		long curTime = System.currentTimeMillis();
		long lastReceiveTime = getSinaGiftLastReceiveTime(context);

		int num = 0;
		if (Utils.isSameDay(curTime, lastReceiveTime)) {
			// 说明在同一天
			num = SPValueHandler.getIntParam(context,
					KEY_SINA_GIFT_RECEIVE_NUM + getSinaUID(context));
		} else {
			// 不在同一天
			SPValueHandler.putLongParam(context, KEY_SINA_GIFT_RECEIVE_DAY
					+ getSinaUID(context), curTime);
			SPValueHandler.putIntParams(context, KEY_SINA_GIFT_RECEIVE_NUM + getSinaUID(context), 0);
		}
		return num;
	}

	public static void addSinaGiftTodayReceiveNum(Context context, int number) {
		// Calling the getter first applies the day rollover, so a count from an earlier day is
		// replaced rather than added to; e.g. 2 earlier today plus number 1 stores 3.
		int originNum = getSinaGiftTodayReceiveNum(context);
		SPValueHandler.putIntParams(context, KEY_SINA_GIFT_RECEIVE_NUM
				+ getSinaUID(context), originNum + number);
		// Refreshes the day stamp after every add.
		SPValueHandler.putLongParam(context, KEY_SINA_GIFT_RECEIVE_DAY
				+ getSinaUID(context), System.currentTimeMillis());
	}

	/**
	 * ----------------------------------------------新浪微博部分---------------
	 * ---------------------------------
	 */

}
