/*
 * Holds one snapshot of a player's saved game: scores, stage, the stars string, item counts, the
 * purchase flag, and the sign-in and hero timestamps. Values are set once in the constructor and
 * then only read through getters. ArchiveInfoHandler builds it from local storage or from a JSON
 * string and writes it back to local storage.
 */
package com.galrovel.game.popstarog.utils;

/**
 * 新浪存档的信息描述
 */

public class ArchiveInfo {

    private long currentScore;

    private long historyScore;

    private int stage;

    private long stageStartScore;

    /**
     * Kept as an opaque string; nothing in this class parses or checks it.
     */
    private String stars;

    private int luckyStarNum;

    private int hammerUsedNum;

    private int switchUsedNum;

    /**
     * 是否已购买超值金币点
     */
    private boolean isCentPointBuyed;

    /**
     * 为玩家最后一次签到的时间戳
     */
    private long sinaSignTime;

    /**
     * 为玩家签到的次数
     */
    private int signNum;


    /**
     * The arguments start with historyScore and then currentScore, which is not the field order.
     * Both are long, so swapping them still compiles and silently exchanges the two scores.
     */
    public ArchiveInfo(long historyScore, long currentScore, int stage, long stageStartScore,
                       String stars, int luckyStarNum, int hammerUsedNum, int switchUsedNum,
                       boolean isCentPointBuyed,long sinaSignTime,int signNum,long heroTime) {
        this.historyScore = historyScore;
        this.currentScore = currentScore;
        this.stage = stage;
        this.stageStartScore = stageStartScore;
        this.stars = stars;
        this.luckyStarNum = luckyStarNum;
        this.hammerUsedNum = hammerUsedNum;
        this.switchUsedNum = switchUsedNum;
        this.isCentPointBuyed=isCentPointBuyed;
        this.sinaSignTime=sinaSignTime;
        this.signNum=signNum;
        this.heroTime=heroTime;
    }

    /**
     * saveArchiveInfoToLocal reads this value and stores it under the UID currently held in
     * SPUtils.
     */
    public long getHeroTime() {
        return heroTime;
    }

    /**
     * 是被发送的时间戳
     */
    private long heroTime;

    public long getCurrentScore() {
        return currentScore;
    }

    public long getHistoryScore() {
        return historyScore;
    }

    public int getStage() {
        return stage;
    }

    public long getStageStartScore() {
        return stageStartScore;
    }

    public String getStars() {
        return stars;
    }

    public int getLuckyStarNum() {
        return luckyStarNum;
    }

    public int getHammerUsedNum() {
        return hammerUsedNum;
    }

    public int getSwitchUsedNum() {
        return switchUsedNum;
    }

    public boolean isCentPointBuyed() {
        return isCentPointBuyed;
    }

    public long getSinaSignTime() {
        return sinaSignTime;
    }

    public int getSignNum() {
        return signNum;
    }

    @Override
    public String toString() {
        // Builds log text for debugging; heroTime is not part of it.
        return "[currentScore:" + currentScore + ",historyScore:" + historyScore + ",stage:" + stage
                + ",stageStartScore:" + stageStartScore + ",stars:" + stars
                + ",luckyStarNum:" + luckyStarNum + ",hammerUsedNum:" + hammerUsedNum
                +",switchUsedNum:"+switchUsedNum+",isCentPointBuyed:"+isCentPointBuyed
                +",sinaSignTime:"+sinaSignTime+",signNum:"+signNum+ "]";
    }
}
