package luo.gpstracker.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// The application that Hilt's singleton component hangs on (app/di/AppComponentHolder.java).
@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp() {
    override fun onCreate() {
        super.onCreate()
        // The other version's View screens and services read their settings through it.
        luo.app.App.instance.attach(this)
    }
}
