package luo.app;

import android.content.Context;

import core.app.AppSettings;
import core.settings.AdSettings;
import lib.model.AppData;

/**
 * The other version's application state that its View screens and services read: one per process,
 * given the application's context by MyApp at its start.
 */
public class App {
    public static final App instance = new App();
    public static final App config = instance;

    private Context context;
    private AppSettings settings;
    private final AdSettings adSettings = new AdSettings();
    private AppData appData;

    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /** The app data as the app's settings hold it now. */
    public AppData getAppData() {
        if (appData == null) {
            appData = new AppData(context);
        }
        appData.load();
        return appData;
    }

    /** The settings as the app's settings hold them now. */
    public AppSettings getSettings() {
        if (settings == null) {
            settings = new AppSettings(context);
        }
        settings.load();
        return settings;
    }
}
