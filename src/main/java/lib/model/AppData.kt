package lib.model

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.activity.MapFactory
import app.flow.PrefKeys
import app.flow.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * The other version's app data: the map type is the app's map maker setting (0 Google, 1 the
 * other map, AMap here).
 */
class AppData(private val context: Context) {
    @JvmField var mapType = 0

    fun load() {
        mapType = runBlocking { context.dataStore.data.first()[PrefKeys.mapManufacture] }
            ?.let { MapFactory.valueOf(it).ordinal } ?: MapFactory.GOOGLE.ordinal
    }

    fun setMapType(type: Int) {
        mapType = type
        runBlocking { context.dataStore.edit { it[PrefKeys.mapManufacture] = MapFactory.entries[type].name } }
    }
}
