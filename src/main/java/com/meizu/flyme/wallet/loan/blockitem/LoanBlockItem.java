/*
 * Wraps one LoanInfo as a block list entry of item type LOAN (100), the data that LoanHolderBinder
 * renders.
 */
package com.meizu.flyme.wallet.loan.blockitem;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.loan.model.LoanInfo;

public class LoanBlockItem extends AbsBlockItem {

    public LoanInfo loanInfo;

    public LoanBlockItem(LoanInfo item) {
        loanInfo = item;
    }

    @Override
    public int getItemType() {
        return LoanBlockItemType.LOAN;
    }
}
