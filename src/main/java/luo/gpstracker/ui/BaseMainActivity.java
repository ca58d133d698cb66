/*
 * Base for the main screen: after BaseActivity's setup, ImmersionBar gives the status bar a black
 * colour.
 */
package luo.gpstracker.ui;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;

import luo.gpstracker.R;

public class BaseMainActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this).statusBarColor(R.color.black).init();
    }
}
