// Stand-in for Huawei HMS In-App Purchases (the HMS Core service is not on this host and billing is not rebuilt): every request fails, so nothing is bought and the app stays unpaid.
package com.huawei.hms.iap.entity;

import java.util.List;

public class ProductInfoReq {
    public int priceType;
    public List<String> productIds;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductIds(List<String> productIds) {
        this.productIds = productIds;
    }
}
