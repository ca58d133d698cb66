// Stand-in for Huawei HMS In-App Purchases (the HMS Core service is not on this host and billing is not rebuilt): every request fails, so nothing is bought and the app stays unpaid.
package com.huawei.hms.iap;

public class IapApiException extends Exception {
    private final int statusCode;

    public IapApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
