package com.velrodor.sdk.market;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情请求参数类
 */
public final class UPMarketParam {

    /**
     * These are parallel lists: index i in both describes one stock. Only add and clear change
     * them, so their sizes always match.
     */
    private final List<Integer> setCodeList = new ArrayList<Integer>(1);
    private final List<String> codeList = new ArrayList<String>(1);
    private int type = 0;
    private int startNo = 0;
    private int wantNum = 0;
    private int date = 0;
    private int sortColumn = 0;
    private int sortOrder = 0;
    private byte dataLevel = 0;
    /**
     * 2 means cancel push, and UPMarketMonitorAgent sets it when stopping a push monitor.
     */
    private byte pushFlag = 0;
    /**
     * Defaults to true, while the other flags default to false or 0.
     */
    private boolean isXRXD = true;
    private boolean isForceHttp = false;
    private String forceHttpServantName = null;

    /**
     * 构造函数
     *
     * @param setCode 股票市场
     * @param code    股票代码
     */
    public UPMarketParam(int setCode, String code) {
        // A negative setCode gives an empty param, and the no-arg constructor relies on this by
        // passing -1.
        if (setCode >= 0) {
            add(setCode, code);
        }
    }

    /**
     * 构造函数
     */
    public UPMarketParam() {
        this(-1, null);
    }

    /**
     * 清空参数
     */
    public void clear() {
        setCodeList.clear();
        codeList.clear();
    }

    /**
     * 添加股票
     *
     * @param setCode 股票市场
     * @param code    股票代码
     */
    public void add(int setCode, String code) {
        // Neither null codes nor duplicate pairs are rejected.
        setCodeList.add(Integer.valueOf(setCode));
        codeList.add(code);
    }

    /**
     * 获取个数
     */
    public int size() {
        return setCodeList.size();
    }

    /**
     * 获取股票市场
     *
     * @param pos 位置
     * @return 股票市场
     */
    public int getSetCode(int pos) {
        // A pos at or past size returns 0 instead of throwing, but a negative pos still throws
        // from the list.
        return pos < size() ? setCodeList.get(pos) : 0;
    }

    /**
     * 获取股票代码
     *
     * @param pos 位置
     * @return 股票代码
     */
    public String getCode(int pos) {
        // Uses the same bounds rule as getSetCode, returning null when out of range.
        return pos < size() ? codeList.get(pos) : null;
    }

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置类型
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * 获取请求的起始位置
     *
     * @return 请求的起始位置
     */
    public int getStartNo() {
        return startNo;
    }

    /**
     * 设置请求的起始位置
     *
     * @param startNo 请求的起始位置
     */
    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    /**
     * 获取想要请求的个数
     *
     * @return 想要请求的个数
     */
    public int getWantNum() {
        return wantNum;
    }

    /**
     * 设置想要请求的个数
     *
     * @param wantNum 想要请求的个数
     */
    public void setWantNum(int wantNum) {
        this.wantNum = wantNum;
    }

    /**
     * 请求的日期
     *
     * @return 请求的日期
     */
    public int getDate() {
        return date;
    }

    /**
     * 设置请求日期
     *
     * @param date 请求日期
     */
    public void setDate(int date) {
        this.date = date;
    }

    /**
     * 获取排序字段
     *
     * @return 排序字段
     */
    public int getSortColumn() {
        return sortColumn;
    }

    /**
     * 设置排序字段
     *
     * @param sortColumn 排序字段
     */
    public void setSortColumn(int sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * 获取排序顺序
     *
     * @return 排序顺序
     */
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * 设置排序顺序
     *
     * @param sortOrder 排序顺序
     */
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 设置将返回的数据类型是否为简单数据
     *
     * @param isSimpleData 是否只要简单数据
     */
    public void setSimpleData(boolean isSimpleData) {
        // Maps to level 1 or 0, overwriting any other level set before.
        setDataLevel(isSimpleData ? (byte) 1 : (byte) 0);
    }

    /**
     * 获取将要返回的数据等级
     *
     * @return 数据等级
     */
    public byte getDataLevel() {
        return dataLevel;
    }

    /**
     * 设置将要返回的数据等级
     *
     * @param dataLevel 数据等级
     */
    public void setDataLevel(byte dataLevel) {
        this.dataLevel = dataLevel;
    }

    /**
     * 获取推送标示
     *
     * @return 推送标示
     */
    public byte getPushFlag() {
        return pushFlag;
    }

    /**
     * 设置推送标示（2表示设置取消推送）
     *
     * @param pushFlag 推送标示
     */
    public void setPushFlag(byte pushFlag) {
        this.pushFlag = pushFlag;
    }

    /**
     * 是否要复权信息
     *
     * @return 是否要复权信息
     */
    public boolean isXRXD() {
        return isXRXD;
    }

    /**
     * 设置是否要复权信息
     *
     * @param isXRXD 是否要复权信息
     */
    public void setXRXD(boolean isXRXD) {
        this.isXRXD = isXRXD;
    }

    /**
     * 是否强制使用Http请求
     *
     * @return 是否强制使用Http请求
     */
    public boolean isForceHttp() {
        return isForceHttp;
    }

    /**
     * 获取强制使用Http请求时的ServantName
     *
     * @return 强制使用Http请求时的ServantName
     */
    public String getForceHttpServantName() {
        return forceHttpServantName;
    }

    /**
     * 设置是否强制使用Http请求
     *
     * @param isForceHttp 是否强制使用Http请求
     * @param servantName 强制使用Http请求时的ServantName
     */
    public void setForceHttp(boolean isForceHttp, String servantName) {
        this.isForceHttp = isForceHttp;
        // The servant name is stored even when isForceHttp is false.
        this.forceHttpServantName = servantName;
    }
}
