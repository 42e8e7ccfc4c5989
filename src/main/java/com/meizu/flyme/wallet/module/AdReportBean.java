/*
 * Collects the data reported for one ad: request, show and click times as strings, init and
 * timeout figures as longs, an outcome flag with error text, and provider details. The constructor
 * fixes the ad id, callers then fill the rest field by field through setters, and the result is
 * rendered with one of three string builders. Each builder covers a different subset of the
 * fields.
 */
package com.meizu.flyme.wallet.module;

public class AdReportBean {

    /**
     * Request and show moments stay strings, so no arithmetic happens here; adRequestTime is a
     * separate string and is not computed from the start and end values.
     */
    private String adRequestStartTime;//广告请求开始时间
    private String adRequestEndTime;//广告请求结束时间
    private String adShowTime;//广告展示时间
    //自取的该次广告总请求时间
    private String adRequestTime;
    public long getUserInitTime() {
        return userInitTime;
    }

    public void setUserInitTime(long userInitTime) {
        this.userInitTime = userInitTime;
    }

    /**
     * userInitTime, initTime and totaltimeout are longs that read 0 until set.
     */
    private long userInitTime;
    private long initTime;

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public long getTotaltimeout() {
        return totaltimeout;
    }

    public void setTotaltimeout(long totaltimeout) {
        this.totaltimeout = totaltimeout;
    }

    private long totaltimeout;

    public String getAdRequestTime() {
        return adRequestTime;
    }

    public void setAdRequestTime(String adRequestTime) {
        this.adRequestTime = adRequestTime;
    }
    /**
     * This is the only constructor, so every instance starts with an ad id; all other fields keep
     * Java defaults, such as isSuccess false and strings null.
     */
    public AdReportBean(int adId){
        this.adId = adId;
    }
    public String getAdRequestStartTime() {
        return adRequestStartTime;
    }

    public void setAdRequestStartTime(String adRequestStartTime) {
        this.adRequestStartTime = adRequestStartTime;
    }

    public String getAdRequestEndTime() {
        return adRequestEndTime;
    }

    public void setAdRequestEndTime(String adRequestEndTime) {
        this.adRequestEndTime = adRequestEndTime;
    }

    public String getAdShowTime() {
        return adShowTime;
    }

    public void setAdShowTime(String adShowTime) {
        this.adShowTime = adShowTime;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    private boolean isSuccess;//是否成功
    private String errMsg;//异常失败的错误码
    private int adId ;//广告id
    private String adSdkVersion;//版本相关

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdSdkVersion() {
        return adSdkVersion;
    }

    public void setAdSdkVersion(String adSdkVersion) {
        this.adSdkVersion = adSdkVersion;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public void setAdProvider(String adProvider) {
        this.adProvider = adProvider;
    }

    private String adProvider;//广告提供的供应商
    private String clickTime;
    private int clickPos;
    private int adNum;
    /**
     * resume is stored, but none of the three renderers prints it.
     */
    private int resume;//是否从在前台恢复
    public String getClickTime() {
        return clickTime;
    }
    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public int getAdNum() {
        return adNum;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public int getResume() {
        return resume;
    }

    public void setResume(int resume) {
        this.resume = resume;
    }

    /**
     * Covers request timing, outcome and provider but omits adShowTime and click data; long values
     * are quoted too, so userInitTime 120 and adId 5 render as userInitTime='120' and adId=5.
     */
    public String printExposure() {
        return "AdReportBean{" +
                "adRequestStartTime='" + adRequestStartTime + '\'' +
                ", adRequestEndTime='" + adRequestEndTime + '\'' +
                ", adRequestTime='" + adRequestTime + '\'' +
                ", userInitTime='" + userInitTime + '\'' +
                ", initTime='" + initTime + '\'' +
                ", totaltimeout='" + totaltimeout + '\'' +
                ", isSuccess=" + isSuccess +
                ", errMsg='" + errMsg + '\'' +
                ", adId=" + adId +
                ", adSdkVersion=" + adSdkVersion +
                ", adProvider=" + adProvider +
                '}';
    }

    /**
     * Limited to the ad's identity and click data; clickTime is left unquoted, so a null value
     * shows as clickTime=null.
     */
    public String printClick() {
        return "AdReportBean{" +
                " adId=" + adId +
                ", adSdkVersion=" + adSdkVersion +
                ", adProvider=" + adProvider +
                ", clickTime=" + clickTime +
                ", clickPos=" + clickPos +
                '}';
    }

    /**
     * Mixes request, show and click fields with adNum, yet leaves out adRequestTime, userInitTime,
     * initTime and totaltimeout, which only printExposure includes.
     */
    @Override
    public String toString() {
        return "AdReportBean{" +
                "adRequestStartTime='" + adRequestStartTime + '\'' +
                ", adRequestEndTime='" + adRequestEndTime + '\'' +
                ", adShowTime='" + adShowTime + '\'' +
                ", isSuccess=" + isSuccess +
                ", errMsg='" + errMsg + '\'' +
                ", adId=" + adId +
                ", adSdkVersion=" + adSdkVersion +
                ", adProvider=" + adProvider +
                ", clickTime=" + clickTime +
                ", clickPos=" + clickPos +
                ", adNum=" + adNum +
                '}';
    }


}
