/*
 * Same as BaseStatusBarLightActivity but without the white status bar colour.
 */
package luo.gpstracker.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import common.tracker.ui.DarkModeUtil;

public class BaseStatusBarLightMapActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In light mode only the icons turn dark; the status bar colour is left unchanged.
        if (DarkModeUtil.INSTANCE.isDarkMode(this))
        {
            ImmersionBar.with(this).init();
        }
        else
        {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .navigationBarDarkIcon(true).init();
        }
    }

}
