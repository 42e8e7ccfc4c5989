/*
 * Carries one finance product record in a public field and reports item type 4.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.FinanceInfo;

public class FinanceBlockItem extends AbsBlockItem {

    public FinanceInfo financeInfo;

    public FinanceBlockItem(FinanceInfo info) {
        financeInfo = info;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
