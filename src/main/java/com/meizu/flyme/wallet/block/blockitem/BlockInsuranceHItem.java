/*
 * Block item holding a horizontal list of insurance products, reported as INSURANCE_H_LIST.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.model.block.Insurance;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BlockInsuranceHItem extends AbsBlockItem {
    private List<Insurance> insuranceList = new ArrayList<>();

    public List<Insurance> getInsuranceList() {
        return insuranceList;
    }

    /**
     * Appends to the list instead of replacing it. Null or empty input is ignored, and the getter
     * never returns null.
     */
    public void setInsuranceList(List<Insurance> insuranceList) {
        if(!ListUtils.isEmpty(insuranceList)){
            this.insuranceList.addAll(insuranceList);
        }
    }

    @Override
    public int getItemType() {
        return BlockItemType.INSURANCE_H_LIST;
    }
}
