/*
 * Base activity for the app's screens: it applies the stored locale when the context is attached
 * and on every create, resume and configuration change, turns on vector drawables from resources,
 * keeps the screen on, and pushes itself onto ActivityStackManager's stack in onCreate and removes
 * itself in onDestroy.
 */
package luo.gpstracker.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import common.activity.ActivityStackManager;
import common.locale.LocaleHelper;

import java.util.Locale;

/**
 * 设置Activity永不休眠
 */
public class BaseActivity extends AppCompatActivity
{
    @Override
    public void attachBaseContext(Context newBase)
    {
        // On API 24 and up, the locale goes into a new configuration context before it is
        // attached; below that the base is attached as is, and onCreate's updateLocale applies the
        // locale.
        if (Build.VERSION.SDK_INT >= 24)
        {
            Locale preferredLocale = LocaleHelper.getLocale(newBase);
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.setLocale(preferredLocale);
            Context configurationContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(configurationContext);
        }
        else
        {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.updateLocale(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true); // for Vector Drawable

        LocaleHelper.getLocale(this);
        LocaleHelper.updateLocale(this);

        // 设置Activity常亮，不休眠
        Window window = getWindow();
        // The window stays lit for as long as this activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // add activity
        ActivityStackManager.getInstance();
        // Paired with the remove in onDestroy, so the stack holds only activities that have not
        // been destroyed.
        ActivityStackManager.activityStack.push(this);
    }

    @Override
    public void onDestroy()
    {
        // remove activity
        ActivityStackManager.getInstance();
        ActivityStackManager.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The locale is refreshed before super.onResume, so a language changed while this screen
        // was away applies on return.
        LocaleHelper.updateLocale(this);
        super.onResume();
    }
}
