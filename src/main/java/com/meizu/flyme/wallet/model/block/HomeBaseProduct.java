package com.meizu.flyme.wallet.model.block;

/**
 * One product of a home list block: its kind ("finance", "insurance", "loan", "universal_grid")
 * and its own JSON, which is parsed by kind.
 */
public class HomeBaseProduct {
    private String productType;
    private String product;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
