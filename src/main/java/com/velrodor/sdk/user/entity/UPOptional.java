package com.velrodor.sdk.user.entity;

/**
 * 自选实体
 *
 */
public final class UPOptional {
    /**
     * 用户 id
     */
    public String uid = "";
    /**
     * 平台
     */
    public String platform = "";
    /**
     * 组id
     */
    public int groupid = 0;
    /**
     * 位置信息
     */
    public String position = "";
    /**
     * 状态
     */
    public int status = 0;
    /**
     * 删除时间
     */
    public long deletetime = 0L;
    /**
     * 更新时间
     */
    public long updatetime = 0L;
    /**
     * 创建时间
     */
    public long createtime = 0L;
    /**
     * 交易状态
     */
    public int tradeStatus;

    /**
     * 代码标识
     */
    public int setCode = 0;
    /**
     * 股票代码
     */
    public String code = "";
    /**
     * 股票名称
     */
    public String name = "";
    /**
     * 股票分类
     */
    public int category = 0;
    /**
     * 价格小数位
     */
    public int precise = 0;
    /**
     * 当前价格
     */
    public double nowPrice = 0;
    /**
     * 涨跌值
     */
    public double changeValue = 0;
    /**
     * 涨跌比例
     */
    public double changeRatio = 0;
    /**
     * 总市值
     */
    public double totalMarketValue = 0;

    /**
     * 是否是融资标的
     */
    public boolean hasMarginMark = false;
    /**
     * 是否是融券标的
     */
    public boolean hasSecuritiesMark = false;

    /**
     * 是否需要同步
     */
    public boolean needSync = false;

}
