// Stand-in for Huawei HMS In-App Purchases (the HMS Core service is not on this host and billing is not rebuilt): every request fails, so nothing is bought and the app stays unpaid.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    public int priceType;
    public String productId;
    public String developerPayload;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
