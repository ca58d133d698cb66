// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk; ads are not rebuilt): it starts no ad service and every ad request answers that no ad is there, so ads show nothing.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int VERTICAL = 1;
}
