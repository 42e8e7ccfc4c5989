/*
 * Adds a product image URL to what HomeBaseProduct holds, as a plain getter and setter pair.
 */
package com.meizu.flyme.wallet.model.block;

public class HomeMixProduct extends HomeBaseProduct {

    private String productImgUrl;

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }
}
