/*
 * Extends Insurance with two extra strings, a product type and a product image URL, each stored
 * and returned unchanged by its getter and setter.
 */
package com.meizu.flyme.wallet.model.block;

public class HomeMixInsurance extends Insurance {

    private String productType;
    private String productImgUrl;

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
