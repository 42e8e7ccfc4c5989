/*
 * Carries the outcome of one level-2 load back to the caller: a code where 0 means success and -1
 * marks a failed date or HTTP step, plus data maps. Each response handler fills exactly one data
 * field and leaves the others null, and which field it fills depends on the load that produced the
 * result.
 */
package com.velrodor.market.level2;

import android.support.v4.util.LongSparseArray;

import com.velrodor.market.l2.model.StockIndex;
import com.velrodor.market.l2.model.StockRatio;
import com.velrodor.market.l2.model.StrategyStock;
import com.velrodor.market.l2.model.TradeTime;

import java.util.Map;

public class LevelTwoResult {
    /**
     * Defaults to 0, so the no-argument constructor used for successful replies reports success.
     */
    private int code = 0;
    private Map<String, StockIndex> stockMapA;
    private Map<String, StockRatio> stockMapB;
    private Map<String, TradeTime> stockMapC;
    /**
     * Filled only by the single-stock load, through L2DataResponseHandler.
     */
    private LongSparseArray<Map<String, StrategyStock>> sparseByDate;

    LevelTwoResult() {
    }

    LevelTwoResult(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public Map<String, StockIndex> getStockMapA() {
        return stockMapA;
    }

    public Map<String, StockRatio> getStockMapB() {
        return stockMapB;
    }

    public Map<String, TradeTime> getStockMapC() {
        return stockMapC;
    }

    public LongSparseArray<Map<String, StrategyStock>> getSparseByDate() {
        return sparseByDate;
    }

    /**
     * The setters are package-private, so only the level2 handlers fill results and callers
     * outside the package can only read them.
     */
    void setStockMapA(Map<String, StockIndex> stockMapA) {
        this.stockMapA = stockMapA;
    }

    void setStockMapB(Map<String, StockRatio> stockMapB) {
        this.stockMapB = stockMapB;
    }

    void setStockMapC(Map<String, TradeTime> stockMapC) {
        this.stockMapC = stockMapC;
    }

    void setSparseByDate(LongSparseArray<Map<String, StrategyStock>> sparseByDate) {
        this.sparseByDate = sparseByDate;
    }
}
