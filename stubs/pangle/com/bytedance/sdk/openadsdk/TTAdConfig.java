// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk; ads are not rebuilt): the configuration the app hands to the SDK, holding its data string.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public final String data;

    TTAdConfig(String data) {
        this.data = data;
    }

    public static class Builder {
        private String data = "";

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(data);
        }
    }
}
