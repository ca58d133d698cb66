/*
 * Base for screens with a light status bar: ImmersionBar is told to use dark status bar text.
 */
package luo.gpstracker.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

public class BaseStatusBarActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }
}
