package luo.gpstracker.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

// The application that Hilt's singleton component hangs on (app/di/AppComponentHolder.java).
@HiltAndroidApp(Application::class)
class MyApp : Hilt_MyApp()
