/*
 * Base for light screens that follows the system dark mode, styling the system bars after
 * BaseActivity's setup.
 */
package luo.gpstracker.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import common.tracker.ui.DarkModeUtil;

import luo.gpstracker.R;

public class BaseStatusBarLightActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // In dark mode the default styling is kept; otherwise dark status and navigation icons on
        // a white status bar.
        if (DarkModeUtil.INSTANCE.isDarkMode(this))
        {
            ImmersionBar.with(this).init();
        }
        else
        {
            ImmersionBar.with(this).statusBarDarkFont(true)
                    .navigationBarDarkIcon(true)
                    .statusBarColor(R.color.white).init();
        }
    }
}
