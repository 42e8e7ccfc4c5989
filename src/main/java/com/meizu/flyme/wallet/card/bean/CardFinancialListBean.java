/*
 * A titled group of financial entries, with the number of rows to lay out.
 */
package com.meizu.flyme.wallet.card.bean;

import java.util.List;

public class CardFinancialListBean extends CardBaseListBean {
    /**
     * Two rows unless it is set or deserialized.
     */
    private int rowCount = 2;
    /**
     * Stays null until setBeanList is called. The raw List setter does not check the element type.
     */
    protected List<CardFinancialBean> beanList = null;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<CardFinancialBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List beanList) {
        this.beanList = beanList;
    }
}
