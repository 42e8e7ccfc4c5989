/*
 * Adds a due_count to the inherited count and prints both; for example count 3 and due_count 1
 * give "MineLoanCountInfo **** [count=3 due_count=1]".
 */
package com.meizu.flyme.wallet.model.mine;

public class MineLoanCountInfo extends MineBusinessCountInfo {


    public int getDue_count() {
        return due_count;
    }

    public void setDue_count(int due_count) {
        this.due_count = due_count;
    }

    /**
     一期还款即将到期的记录数
     */
    private int due_count;

    @Override
    public String toString() {
        return "MineLoanCountInfo **** [" +
                "count=" + count +
                " due_count=" + due_count +
                "]";
    }
}
