/*
 * Wraps one LoanInfo as a block list entry of item type LOAN_RECOMMEND (101), the data type that
 * LoanRecommendHolderBinder renders.
 */
package com.meizu.flyme.wallet.loan.blockitem;

import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.loan.model.LoanInfo;

public class LoanRecommendBlockItem extends AbsBlockItem {

    public LoanInfo loanInfo;

    public LoanRecommendBlockItem(LoanInfo item) {
        loanInfo = item;
    }

    @Override
    public int getItemType() {
        return LoanBlockItemType.LOAN_RECOMMEND;
    }
}
