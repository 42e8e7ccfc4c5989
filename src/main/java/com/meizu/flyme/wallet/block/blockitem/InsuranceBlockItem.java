/*
 * Carries one insurance record in a public field and reports item type 6.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.InsuranceInfo;

public class InsuranceBlockItem extends AbsBlockItem {

    public InsuranceInfo insuranceInfo;

    public InsuranceBlockItem(InsuranceInfo info) {
        insuranceInfo = info;
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
