package lib.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Starts the ad network with the app's id. */
public class AdManager {
    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }
}
