/*
 * Hand-built dependency graph for the app. Each provider field wraps a ServiceProviderFactory in
 * DoubleCheck, so the service at that index is built on the first get() and the same instance is
 * returned after that. ModuleProviderFactory reads these fields and the application context to
 * build view models. The database and weather API builders are plain methods, so each call makes a
 * new instance.
 */
package app.compose

import androidx.room.Room
import app.di.ComponentBuilderEntryPoint
import app.di.ComponentEntryPoint
import app.di.retained.RetainedEntryPoint
import app.remote.HttpClientFactory
import com.google.gson.Gson
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import luo.gpstracker.db.AppDatabase
import luo.gpstracker.weather.WeatherApiService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppComponent(val app: ApplicationContextModule) : ComponentEntryPoint, ComponentBuilderEntryPoint, RetainedEntryPoint, AppInjector {

    val self: AppComponent = this

    /**
     * The integer passed to each ServiceProviderFactory picks its when branch there. If an index
     * changes here but not there, the wrong type is handed out and a cast in ModuleProviderFactory
     * fails.
     */
    val workManagerProvider = DoubleCheck.provider(ServiceProviderFactory(this, 0))
    val billingManagerProvider = DoubleCheck.provider(ServiceProviderFactory(this, 1))
	val preferencesProvider = DoubleCheck.provider(ServiceProviderFactory(this, 2))
    val sessionManagerProvider = DoubleCheck.provider(ServiceProviderFactory(this, 3))
    val componentNameProvider = DoubleCheck.provider(ServiceProviderFactory(this, 4))
	val settingsRepositoryProvider = DoubleCheck.provider(ServiceProviderFactory(this, 5))
	val trackDataManagerProvider = DoubleCheck.provider(ServiceProviderFactory(this, 6))

    fun createDatabase(): AppDatabase {//Room  数据库
        return Room.databaseBuilder(
            app.provideContext(),
            AppDatabase::class.java,
            "gps-tracker-database"
        ).build()
    }

    fun createWeatherApi(): WeatherApiService {//Retrofit 接口
        val client = HttpClientFactory.create(app.provideContext())
        return Retrofit.Builder()
            .client(client)
            .baseUrl("https://weather.googleapis.com/")
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(WeatherApiService::class.java)
    }
}
