package luo.gpstracker.weather

import android.content.Context
import app.dispatch.DataHolder
import app.dispatch.EventBus
import app.remote.HttpClientFactory
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The weather service and the two weather caches, as the app's component provided them
 * (createWeatherApi, and the caches WeatherViewModel and ForecastViewModel are built with). None
 * is scoped: each view model gets its own client.
 *
 * The service's address is the setting "weather_base_url" in SharedPreferences "user_prefs"; it
 * points at this machine, where the weather server's stand-in (stubs/weather) answers.
 */
@Module
@InstallIn(SingletonComponent::class)
object WeatherModule {
    @Provides
    fun createWeatherApi(@ApplicationContext context: Context): WeatherApiService {//Retrofit 接口
        val client = HttpClientFactory.create(context)
        val baseUrl = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
            .getString("weather_base_url", "http://localhost:8089/")!!
        return Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(WeatherApiService::class.java)
    }

    @Provides
    fun provideWeatherCache(@ApplicationContext context: Context): EventBus = EventBus(context)

    @Provides
    fun provideForecastCache(@ApplicationContext context: Context): DataHolder = DataHolder(context, 25)
}
