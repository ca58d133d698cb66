/*
 * Checks the license for the multi-screen navigation function and reports the result both to a
 * caller's listener and to the stored mini-map license setting. A lazily created singleton holds
 * one LicenseAuth client and one callback built in the constructor. authenticate stores the
 * caller's listener and starts loadAuth, and the callback later reads that stored listener.
 * Because the listener field is shared, a second authenticate call replaces the listener that an
 * earlier pending request will report to.
 */
package com.baidu.navisdk.adapter.impl.base;

import android.content.Context;

import com.baidu.mapauto.auth.ILicenseAuthListener;
import com.baidu.mapauto.auth.LicenseAuth;
import com.baidu.navcore.NavCore;
import com.baidu.navisdk.adapter.IBNLicenseListener;
import com.baidu.navisdk.adapter.impl.LogHelper;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class LicenseAuthManager {

    private LicenseAuth mLicenseAuth;
    private ILicenseAuthListener mLicenseAuthListener;
    private Context mContext;
    private IBNLicenseListener mBNLicenseListener;
    private static LicenseAuthManager sInstance = null;

    private static final String TAG = "LicenseAuthManager";

    private static final String SERVICE_NAME = "lbs_universal_sdk";
    private static final String FUNCTION_NAME = "multi_screen_navi";

    private LicenseAuthManager(Context context){
        mContext = context;
        mLicenseAuth = new LicenseAuth();
        mLicenseAuthListener = new ILicenseAuthListener() {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                // A null result map counts as unlicensed, but the setting is written only when a
                // listener is present, as in every branch of this callback.
                if(map == null){
                    if (null != mBNLicenseListener) {
                        mBNLicenseListener.onSuccess(false);
                        BNSettingManager.setMiniMapLicense(false);
                    }
                    return;
                }

                for(Map.Entry<String,Integer> item:map.entrySet()) {
                    String key = item.getKey();
                    Integer integer = item.getValue();
                    LogUtil.e(TAG, "onSuccess = " + key + " = " + integer);
                }

                if (null != mBNLicenseListener) {
                    // Only the entry keyed by the function name decides the outcome, and a missing
                    // entry counts as unlicensed. For example, multi_screen_navi=0 yields true,
                    // while any other value, such as 1, yields false.
                    Integer result = map.get(FUNCTION_NAME);
                    if (result == null) {
                        mBNLicenseListener.onSuccess(false);
                        BNSettingManager.setMiniMapLicense(false);
                    } else {
                        // 返回结果，0表示售卖
                        boolean isLicense = result == 0 ? true : false;
                        mBNLicenseListener.onSuccess(isLicense);
                        BNSettingManager.setMiniMapLicense(isLicense);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message, Exception e) {
                //返回错误码和错误信息
                LogHelper.i(errorCode, "onError = ", "----", message, TAG);
                // The error is always logged, but the license setting is cleared and the error
                // forwarded only when a listener is set.
                if (null != mBNLicenseListener) {
                    BNSettingManager.setMiniMapLicense(false);
                    mBNLicenseListener.onError(errorCode, message);
                }
            }
        };
    }

    public static LicenseAuthManager getInstance() {
        // The outer null test skips locking once the instance exists, and the inner test stops two
        // threads that both saw null from building two instances. The context is taken from
        // NavCore on first use.
        if (sInstance == null) {
            synchronized (LicenseAuthManager.class) {
                if (sInstance == null) {
                    Context context = NavCore.getInstance().getContext();
                    sInstance = new LicenseAuthManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 授权验证
     */
    public void authenticate(String token, String secretKey, IBNLicenseListener listener) {
        mBNLicenseListener = listener;
        Map<String, Object> options = new HashMap<>();

        String packageName = "";
        String sign = secretKey;

        // The listener is stored before this call because the callback reads mBNLicenseListener
        // whenever loadAuth reports back.
        mLicenseAuth.loadAuth(mContext, token, packageName , sign,
                SERVICE_NAME, FUNCTION_NAME, 1, options, mLicenseAuthListener);
    }
}
