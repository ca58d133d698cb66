/*
 * Creates the app-wide services by index for AppComponent. Its DoubleCheck wrappers make each one
 * a single cached instance, so indices 0 to 6 must match the provider fields there.
 */
package app.compose

import android.content.ComponentName
import android.content.Context
import android.media.session.MediaSessionManager
import androidx.work.WorkManager
import app.billing.BillingManager
import app.flow.SettingsRepository
import app.tracking.TrackDataManager
import dagger.internal.Provider
import luo.gpstracker.music.media.ui.NotificationListener

class ServiceProviderFactory(val module: AppComponent, val index: Int) : Provider<Any> {

    override fun get(): Any {
        val contextModule = module.app
        return when (index) {
            0 -> WorkManager.getInstance(contextModule.provideContext())

            1 -> BillingManager(contextModule.provideContext())
			// The name packageName + "_preferences" in private mode is the file androidx
			// PreferenceManager uses for its default shared preferences.
			2 ->  contextModule.provideContext().run { getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE) }
			3 -> contextModule.provideContext().run { getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager }
			4 -> contextModule.provideContext().run { ComponentName(this, NotificationListener::class.java) }
			5 -> contextModule.provideContext().run { SettingsRepository(this) }
			6 -> TrackDataManager()
			else -> throw AssertionError(index)
        }
    }
}
