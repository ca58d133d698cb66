/*
 * Builds view models on demand, choosing the class by index. Shared services come from the
 * component's DoubleCheck providers, so every view model that needs the WorkManager,
 * TrackDataManager or SettingsRepository gets the same instance. The view model itself is new on
 * each get(). The weather and forecast models each call createWeatherApi, so each gets its own
 * Retrofit client.
 */
package app.compose

import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.hardware.SensorManager
import android.media.session.MediaSessionManager
import androidx.work.WorkManager
import app.backup.BackupViewModel
import app.backup.upload.UploadViewModel
import app.billing.BillingManager
import app.billing.BillingViewModel
import app.broadcast.BatteryViewModel
import app.sensor.CompassViewModel
import app.dashboard.DashboardViewModel
import app.flow.SettingsRepository
import app.flow.SettingsViewModel
import app.forecast.ForecastViewModel
import app.history.HistoryViewModel
import app.home.HomeViewModel
import app.journey4.JourneyViewModel
import app.main.ApplicationViewModel
import app.main.TrackDataViewModel
import app.main.TrackStatusViewModel
import app.media.LegacyMediaViewModel
import app.remote.ButtonViewModel
import app.support.ContextAction
import app.support.ContextCallback
import app.support.MediaSessionHelper
import app.tracking.TrackDataManager
import app.weather.WeatherViewModel
import dagger.hilt.android.internal.Contexts
import dagger.internal.Provider

class ModuleProviderFactory(val component: AppComponent, val module: ProviderBundle, val index: Int) : Provider<Any> {

    override fun get(): Any {
        return when (index) {
            // Indices 0 and 10 share the cached WorkManager, 12 and 13 share one TrackDataManager,
            // and 11 and 14 share one SettingsRepository.
            0     -> UploadViewModel(component.workManagerProvider.get() as WorkManager)
            1      -> BatteryViewModel(component.app.provideContext())
			2   -> BillingViewModel(component.billingManagerProvider.get() as BillingManager)
            3 -> CompassViewModel(
                component.app.provideContext().run { getSystemService(Context.SENSOR_SERVICE) as SensorManager },
                component.app.provideContext()
            )
            4   -> WeatherViewModel(
                component.createWeatherApi(),
                ContextAction(module.app.app.provideContext(), 2)
            )
            5 -> HistoryViewModel(module.createBundle())
			6 -> HomeViewModel()
            7  -> JourneyViewModel(module.createBundle())
            // This block runs with module.app as receiver, so the provider fields below are read
            // from that component. They give the helper the cached preferences, session manager
            // and listener ComponentName.
            8    -> module.app.run {
                LegacyMediaViewModel(
                    MediaSessionHelper(
                        app.provideContext(),
                        preferencesProvider.get() as SharedPreferences,
                        sessionManagerProvider.get() as MediaSessionManager,
                        componentNameProvider.get() as ComponentName
                    )
                )
            }
            // Contexts.getApplication unwraps the context to its Application, which is what
            // ApplicationViewModel takes.
            9  -> ApplicationViewModel(Contexts.getApplication(component.app.provideContext()))
			10 ->  BackupViewModel(component.workManagerProvider.get() as WorkManager)
			11 ->  DashboardViewModel(component.settingsRepositoryProvider.get() as SettingsRepository)
			12 ->  TrackDataViewModel(component.trackDataManagerProvider.get() as TrackDataManager)
			13 ->  TrackStatusViewModel(component.trackDataManagerProvider.get() as TrackDataManager)
			14 ->  SettingsViewModel(component.settingsRepositoryProvider.get() as SettingsRepository)
			15 -> ButtonViewModel(component.app.provideContext())
			16 -> ForecastViewModel(
                component.createWeatherApi(),
                ContextCallback(module.app.app.provideContext(), 25)
            )
            else -> throw AssertionError(index)
        }
    }
}
