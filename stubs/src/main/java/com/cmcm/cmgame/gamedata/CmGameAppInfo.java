// Stand-in for the CmGame game/ad SDK's app settings: app id, host, reward-ad odds and the ad
// placements of the two ad networks it can show.
package com.cmcm.cmgame.gamedata;

public class CmGameAppInfo {
    private String appId;
    private String appHost;
    private int rewardAdProbability;
    private TTInfo ttInfo;
    private GDTAdInfo gdtAdInfo;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppHost() { return appHost; }
    public void setAppHost(String appHost) { this.appHost = appHost; }
    public int getRewardAdProbability() { return rewardAdProbability; }
    public void setRewardAdProbability(int rewardAdProbability) { this.rewardAdProbability = rewardAdProbability; }
    public TTInfo getTtInfo() { return ttInfo; }
    public void setTtInfo(TTInfo ttInfo) { this.ttInfo = ttInfo; }
    public GDTAdInfo getGdtAdInfo() { return gdtAdInfo; }
    public void setGdtAdInfo(GDTAdInfo gdtAdInfo) { this.gdtAdInfo = gdtAdInfo; }

    public static class TTInfo {
        private String rewardVideoId;
        private String bannerId;
        private String gameEndExpressFeedAdId;
        private String gameListExpressFeedId;
        private String fullVideoId;
        private String expressInteractionId;
        private String gameLoadInterId;

        public String getRewardVideoId() { return rewardVideoId; }
        public void setRewardVideoId(String v) { rewardVideoId = v; }
        public String getBannerId() { return bannerId; }
        public void setBannerId(String v) { bannerId = v; }
        public String getGameEndExpressFeedAdId() { return gameEndExpressFeedAdId; }
        public void setGameEndExpressFeedAdId(String v) { gameEndExpressFeedAdId = v; }
        public String getGameListExpressFeedId() { return gameListExpressFeedId; }
        public void setGameListExpressFeedId(String v) { gameListExpressFeedId = v; }
        public String getFullVideoId() { return fullVideoId; }
        public void setFullVideoId(String v) { fullVideoId = v; }
        public String getExpressInteractionId() { return expressInteractionId; }
        public void setExpressInteractionId(String v) { expressInteractionId = v; }
        public String getGameLoadInterId() { return gameLoadInterId; }
        public void setGameLoadInterId(String v) { gameLoadInterId = v; }
    }

    public static class GDTAdInfo {
        private String appId;
        private String rewardVideoId;
        private String playGameInterId;
        private String gameLoadInterId;
        private String bannerId;
        private String gameListExpressFeedId;
        private String gameEndFeedAdId;

        public String getAppId() { return appId; }
        public void setAppId(String v) { appId = v; }
        public String getRewardVideoId() { return rewardVideoId; }
        public void setRewardVideoId(String v) { rewardVideoId = v; }
        public String getPlayGameInterId() { return playGameInterId; }
        public void setPlayGameInterId(String v) { playGameInterId = v; }
        public String getGameLoadInterId() { return gameLoadInterId; }
        public void setGameLoadInterId(String v) { gameLoadInterId = v; }
        public String getBannerId() { return bannerId; }
        public void setBannerId(String v) { bannerId = v; }
        public String getGameListExpressFeedId() { return gameListExpressFeedId; }
        public void setGameListExpressFeedId(String v) { gameListExpressFeedId = v; }
        public String getGameEndFeedAdId() { return gameEndFeedAdId; }
        public void setGameEndFeedAdId(String v) { gameEndFeedAdId = v; }
    }
}
