/*
 * Moves a player's archive between three forms: local values read and written through SPUtils, an
 * ArchiveInfo object, and a JSON string for the remote archive service. buildReportArchiveInfo and
 * reportLocalArchiveInfoToServer take local values to JSON and pass them to ArchiveAPI.update.
 * getArchiveInfoFromContent turns a JSON string back into an ArchiveInfo, and
 * saveArchiveInfoToLocal writes that object to SPUtils. Both directions name fields with the same
 * KEY_ constants, so renaming a key on one side breaks the round trip. Hero time is stored per
 * account, keyed by the UID from SPUtils.getSinaUID, so that UID must be set before loading or
 * saving.
 */
package com.galrovel.game.popstarog.utils;

import android.app.Activity;
import android.content.Context;

import com.elralix.android.e7appsdk.utils.JSONBuilder;
import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.MapBuilder;
import com.sina.mgp.sdk.api.ArchiveAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import org.json.JSONObject;

import java.util.Map;

public class ArchiveInfoHandler {

    private static final String TAG="ArchiveInfoHandler";

    //KEY常量配置
    public static final String KEY_CURRENT_SCORE = "currentScore";
    public static final String KEY_STAGE = "stage";
    /**
     * Not every JSON key matches its field name: history score goes under "highScore", lucky stars
     * under "starNum", and sign time under "signTime".
     */
    public static final String KEY_HISTORY_SCORE = "highScore";

    public static final String KEY_STAGE_START_SCORE = "stageStartScore";
    public static final String KEY_STARS = "stars";
    public static final String KEY_LUCKY_STAR_NUM = "starNum";

    public static final String KEY_HAMMER_USED_NUM = "hammerUsedNum";

    public static final String KEY_SWITCH_USED_NUM = "switchUsedNum";

    /**
     * 是否已购买超值金币点
     */
    public static final String KEY_IS_CENT_POINT_BUYED="isCentPointBuyed";

    /**
     * 为玩家最后一次签到的时间戳
     */
    public static final String KEY_SINA_SIGN_TIME="signTime";

    /**
     * 玩家各个设备最后发送的英雄令时间戳
     */
    public static final String KEY_HERO_SEND_TIME="heroTime";

    /**
     * 为玩家签到的次数
     */
    public static final String KEY_SIGN_NUM="signNum";

    //操作系统KEY
    public static final String KEY_ANDROID = "1024";


    /**
     * 返回上报到新浪服务器上的数据格式[基于JSON]
     */
    public static String buildReportArchiveInfo(Context context) {
        // Stage is read as a long and cast to int only to look up the per-stage start score; the
        // map keeps the long value.
        long currentScore=SPUtils.getCurrentScore(context);
        long historyScore=SPUtils.getHighScore(context);
        long stage=SPUtils.getStage(context);
        long stageStartScore=SPUtils.getStageStartScore(context,(int)stage);
        boolean isCentBuyed=SPUtils.isCentAlreadyBuy(context);
        String stars=SPUtils.getStars(context);
        int starNum=(int)SPUtils.getLuckStarNum(context);
        int hammerUsedNum=SPUtils.getUsedHammerNum(context);
        int switchUsedNum = SPUtils.getSwitchUsedNum(context);

        long signTime=SPUtils.getSinaSignTime(context);
        int signNum=SPUtils.getSinaSignNum(context);
        // Hero time is looked up for the UID currently stored, not as a single global value.
        long heroTime=SPUtils.getLastHeroTime(context,SPUtils.getSinaUID(context));
        // Keys and values are two parallel arrays in the same order. To add a field, insert it at
        // the same position in both arrays, or values land under the wrong key.
        Map<String,Object> map= MapBuilder.buildMap(new String[]{
                KEY_CURRENT_SCORE,
                KEY_HAMMER_USED_NUM,
                KEY_HISTORY_SCORE,
                KEY_IS_CENT_POINT_BUYED,
                KEY_LUCKY_STAR_NUM,
                KEY_STAGE,
                KEY_STAGE_START_SCORE,
                KEY_STARS,
                KEY_SWITCH_USED_NUM,
                KEY_SINA_SIGN_TIME,
                KEY_SIGN_NUM,
                KEY_HERO_SEND_TIME
        },new Object[]{
                currentScore,
                hammerUsedNum,
                historyScore,
                isCentBuyed,
                starNum,
                stage,
                stageStartScore,
                stars,
                switchUsedNum,
                signTime,
                signNum,
                heroTime
        });
        JSONObject jsonObject= JSONBuilder.buildJSON(map);
        return jsonObject.toString();
    }

    /**
     * 从本地存档构造出ArchiveInfo的对象
     */
    public static ArchiveInfo buildArchiveInfoFromLocal(Context context) {
        // Makes the same reads as buildReportArchiveInfo but packs them into an ArchiveInfo, whose
        // constructor takes historyScore before currentScore.
        long currentScore=SPUtils.getCurrentScore(context);
        long historyScore=SPUtils.getHighScore(context);
        long stage=SPUtils.getStage(context);
        long stageStartScore=SPUtils.getStageStartScore(context,(int)stage);
        boolean isCentBuyed=SPUtils.isCentAlreadyBuy(context);
        String stars=SPUtils.getStars(context);
        int starNum=(int)SPUtils.getLuckStarNum(context);
        int hammerUsedNum=SPUtils.getUsedHammerNum(context);
        int switchUsedNum = SPUtils.getSwitchUsedNum(context);

        long signTime=SPUtils.getSinaSignTime(context);
        int signNum=SPUtils.getSinaSignNum(context);
        long heroTime=SPUtils.getLastHeroTime(context,SPUtils.getSinaUID(context));

        ArchiveInfo archiveInfo = new ArchiveInfo(
                historyScore,
                currentScore,
                (int)stage,
                stageStartScore,
                stars,
                starNum,
                hammerUsedNum,
                switchUsedNum,
                isCentBuyed,
                signTime,
                signNum,
                heroTime);
        return archiveInfo;
    }


    /**
     * 从信息串中GET出对应的ArchiveInfo的对象
     *
     * @param content 从服务器返回的JSON串，基于JSON解析
     */
    public static ArchiveInfo getArchiveInfoFromContent(String content) {
        // These defaults stay in place when parsing stops early: current score 0, stage 0, history
        // score 1000, lucky stars 20, stars null, and 0 or false for everything else.
        long currentScore = 0;
        int stage = 0;
        long historyScore = 1000;

        long stageStartScore = 0;
        String stars = null;

        int hammerUsedNum = 0;
        int switchUsedNum = 0;
        int luckyStarNum = 20;

        boolean isCentPointBuyed = false;
        long sinaSignTime = 0;
        int signNum = 0;

        long heroTime=0;

        // Fields are parsed one by one in this order, so when one throws, the fields above it keep
        // their parsed values and all later ones keep their defaults. For example, a bad
        // hammerUsedNum value leaves the switch, lucky star, purchase, sign and hero fields at
        // their defaults, while the scores, stage and stars come from the JSON.
        try {
            JSONObject jsonObject = JSONParser.buildJSON(content);
            currentScore = Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject, KEY_CURRENT_SCORE));
            stage = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, KEY_STAGE));
            historyScore = Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject, KEY_HISTORY_SCORE));
            stageStartScore = Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject, KEY_STAGE_START_SCORE));
            stars = JSONParser.getValueFromJSONObject(jsonObject, KEY_STARS);
            hammerUsedNum = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, KEY_HAMMER_USED_NUM));
            switchUsedNum = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, KEY_SWITCH_USED_NUM));
            luckyStarNum = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, KEY_LUCKY_STAR_NUM));
            // Boolean.parseBoolean never throws; anything other than "true" in any letter case
            // gives false.
            isCentPointBuyed = Boolean.parseBoolean(JSONParser.getValueFromJSONObject(jsonObject, KEY_IS_CENT_POINT_BUYED));
            sinaSignTime = Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject, KEY_SINA_SIGN_TIME));
            signNum = Integer.parseInt(JSONParser.getValueFromJSONObject(jsonObject, KEY_SIGN_NUM));
            heroTime=Long.parseLong(JSONParser.getValueFromJSONObject(jsonObject,KEY_HERO_SEND_TIME));
        } catch (Exception ex) {
            // Any Exception from the parsing block is printed and dropped, so malformed content
            // still yields an ArchiveInfo, possibly made entirely of defaults.
            ex.printStackTrace();
        }
        ArchiveInfo archiveInfo = new ArchiveInfo(
                historyScore,
                currentScore,
                stage,
                stageStartScore,
                stars,
                luckyStarNum,
                hammerUsedNum,
                switchUsedNum,
                isCentPointBuyed,
                sinaSignTime,
                signNum,
                heroTime);
        LogUtils.v(TAG,"从服务器端读取到的存档内容："+archiveInfo);
        return archiveInfo;
    }


    /**
     * Overwrites the stored local values with the archive's values, one SPUtils call per field;
     * nothing here compares them with what was stored before.
     */
    public static void saveArchiveInfoToLocal(Context context, ArchiveInfo archiveInfo) {
        long currentScore = archiveInfo.getCurrentScore();
        long historyScore = archiveInfo.getHistoryScore();
        int stage = archiveInfo.getStage();
        long stageStartScore = archiveInfo.getStageStartScore();
        String stars = archiveInfo.getStars();
        int luckyStarNum = archiveInfo.getLuckyStarNum();
        int hammerUsedNum = archiveInfo.getHammerUsedNum();
        int switchUsedNum = archiveInfo.getSwitchUsedNum();
        boolean isCentPointBuyed=archiveInfo.isCentPointBuyed();
        long signTime=archiveInfo.getSinaSignTime();
        int signNum=archiveInfo.getSignNum();
        long heroTime=archiveInfo.getHeroTime();
        SPUtils.saveCurrentScore(context, currentScore);
        SPUtils.saveHammerUsedNum(context, hammerUsedNum);
        SPUtils.saveHighScore(context, historyScore);
        SPUtils.saveLuckStarNum(context, luckyStarNum);
        SPUtils.saveStage(context, stage);
        // Saved with the stage as its second key, matching the getStageStartScore(context, stage)
        // read in the build methods.
        SPUtils.saveStageStartScore(context, stageStartScore, stage);
        SPUtils.saveStars(context, stars);
        SPUtils.saveSwitchUsedNum(context, switchUsedNum);
        // Stored under the UID that SPUtils.getSinaUID returns at the time of this call.
        SPUtils.setLastHeroTime(context,SPUtils.getSinaUID(context),heroTime);
        // The boolean picks one of two setters instead of going through a single save call.
        if(isCentPointBuyed){
            SPUtils.setCentPointAlreadyBuy(context);
        }else{
            SPUtils.setCentPointNotBuy(context);
        }
        SPUtils.setSinaSignNum(context,signNum);
        SPUtils.setSinaSignTime(context,signTime);
    }

    /**
     * Builds the JSON from the current local values and sends it with ArchiveAPI.update; the
     * result is reported only through the given WeiboListener.
     */
    public static void reportLocalArchiveInfoToServer(Activity activity,WeiboListener listener) {
        String content = ArchiveInfoHandler.buildReportArchiveInfo(activity);
        LogUtils.v(TAG, "向新浪服务器同步的数据为：" + content);
        ArchiveAPI archiveAPI=new ArchiveAPI();
        // KEY_ANDROID is passed as the first argument, with the JSON content second.
        archiveAPI.update(ArchiveInfoHandler.KEY_ANDROID,content,listener);
    }



}
