/*
 * Base for full-screen dark screens: after BaseActivity's setup, it applies ImmersionBar's default
 * bar styling, with no colours or dark icons.
 */
package luo.gpstracker.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

public class BaseFullScreenDarkActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
