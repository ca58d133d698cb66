// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk; ads are not rebuilt): it starts no ad service and every ad request answers that no ad is there, so ads show nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
