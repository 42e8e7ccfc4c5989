/*
 * Block item holding a horizontal list of finance products, reported as FINANCE_H_LIST.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.Finance;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockFinanceHItem extends AbsBlockItem {
    private List<Finance> financeList = new ArrayList<>();

    public List<Finance> getFinanceList() {
        return financeList;
    }

    /**
     * Adds to the existing list instead of replacing it. Null or empty input leaves the list as it
     * is, and the getter never returns null.
     */
    public void setFinanceList(List<Finance> financeList) {
        if(!ListUtils.isEmpty(financeList)){
            this.financeList.addAll(financeList);
        }
    }

    @Override
    public int getItemType() {
        return BlockItemType.FINANCE_H_LIST;
    }
}
