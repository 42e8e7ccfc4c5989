/*
 * Holds one date's values for five indicator groups of the index view, each group a nested class
 * of plain public fields. The date is set at construction while every group reference starts null,
 * so a group that was never filled stays null and readers must check it before use. The nested
 * classes have no behaviour: numeric fields default to 0.0 and signal flags to false.
 */
package com.velrodor.sdk.market.data;

/**
 * 指数看盘单个指标数据
 */

public final class UPMarketIndexData {

    /**
     * 日期
     */
    public int date = 0;

    /**
     * 真钻星级
     */
    public WXCP wxcp = null;

    /**
     * 壁虎缠论
     */
    public CPXHD cpxhd = null;

    /**
     * 启动动力
     */
    public DJWTD djwtd = null;

    /**
     * 捕顶逮底
     */
    public XSBDW xsbdw = null;

    /**
     * 上升通道
     */
    public ZLT0 zlt0 = null;

    /**
     * Only the date is taken here; each group is created separately with new and assigned to its
     * field, since none is created by this constructor.
     */
    public UPMarketIndexData(int date) {
        // The value is stored as given, with no check on its form or range.
        this.date = date;
    }

    /**
     * 星星信号
     */
    public static final class WXCP {
        /**
         * 是否买点
         */
        public boolean hasB = false;

        /**
         * 是否卖点
         */
        public boolean hasS = false;

        /**
         * 真钻平均星级
         */
        public int starLevel = 0;
    }

    /**
     * 壁虎缠论指标
     */
    public static final class CPXHD {
        /**
         * 中短趋势
         */
        public double lowLine = 0.0;

        /**
         * 历史支撑线
         */
        public double highLine = 0.0;

        /**
         * 趋势线
         */
        public double yellowLight = 0.0;

        /**
         * 多头支撑
         */
        public double redLight = 0.0;

        /**
         * 空头压力
         */
        public double greenLight = 0.0;

        /**
         * 买点标记
         */
        public double dxBuy = 0.0;

        /**
         * 顶点标记
         */
        public double dxSell = 0.0;

        /**
         * 主力辅助
         *
         * 灰色柱线，只有0和非0，绘线的时候只找出非0值
         */
        public double var1 = 0.0;

        /**
         * 强势度分数
         */
        public double qs = 0.0;

        /**
         * 强势度方向
         *
         * 大于0为上涨，小于零为下跌
         */
        public double qsdx = 0.0;
    }

    /**
     * 启动动力指标
     */
    public static final class DJWTD {
        /**
         * 卖压曲线
         */
        public double tj = 0.0;

        /**
         * 蕴势线
         */
        public double hd = 0.0;

        /**
         * 买入卖出分界
         *
         * 大于1到小于20，绘制蓝色线，绘制40的值获取顶点坐标，绘制80的值获取底部坐标
         */
        public double mmjc = 0.0;

        /**
         * 动力1
         */
        public double hclp2 = 0.0;

        /**
         * 动力2
         */
        public double hclp3 = 0.0;
    }

    /**
     * 捕顶逮底指标
     */
    public static final class XSBDW {
        /**
         * 是否买点
         */
        public boolean hasB = false;
        /**
         * 是否卖点
         */
        public boolean hasS = false;
    }

    /**
     * 上升通道指标
     */
    public static final class ZLT0 {
        /**
         * 上值
         *
         * 大于0的才绘制，作为点位价格绘制
         */
        public double up = 0.0;

        /**
         * 下值
         *
         * 大于0的才绘制，作为点位价格绘制
         */
        public double down = 0.0;

        /**
         * 是否买点
         */
        public boolean hasB = false;
        /**
         * 是否卖点
         */
        public boolean hasS = false;
    }
}
