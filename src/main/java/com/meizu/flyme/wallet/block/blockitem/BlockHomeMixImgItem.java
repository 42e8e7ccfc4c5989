/*
 * Home list item with a product image, reported as WALLET_MIX_VIMG. It reuses the insurance item's
 * fields and changes getDesc for loan products.
 */
package com.meizu.flyme.wallet.block.blockitem;

import com.meizu.flyme.wallet.block.BlockType;
import com.meizu.flyme.wallet.model.block.ColorMark;
import com.meizu.flyme.wallet.utils.ListUtils;

import java.util.List;

public class BlockHomeMixImgItem extends BlockInsuranceItem {

    /**
     * Only the LOAN value changes behavior here.
     */
    private String productType;
    private String productImgUrl;
    private List<ColorMark> tags;

    @Override
    public String getDesc() {
        // For a loan product the description is the tag names joined by " | ", so tags A, B, C
        // give "A | B | C", and null or empty tags give "". Any other product type, a null one
        // included, uses the parent's description.
        if (BlockType.BaseProduct.LOAN.equals(productType)) {
            StringBuilder sb = new StringBuilder();
            int idx = 0;
            if (!ListUtils.isEmpty(tags)) {
                for (ColorMark tag : tags) {
                    if (idx > 0) {
                        sb.append(" | ");
                        sb.append(tag.getName());
                    } else {
                        sb.append(tag.getName());
                    }
                    idx++;
                }
            }
            return sb.toString();
        } else {
            return super.getDesc();
        }
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public List<ColorMark> getTags() {
        return tags;
    }

    public void setTags(List<ColorMark> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemType() {
        return BlockItemType.WALLET_MIX_VIMG;
    }
}
