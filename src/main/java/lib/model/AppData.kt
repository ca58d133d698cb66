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
 * other map, AMap here); the journeys the list screen loaded last, in its order, for the detail
 * pages; the chosen distance unit's label.
 */
class AppData(private val context: Context) {
    @JvmField var mapType = 0
    @JvmField var trackList: MutableList<lib.track.TrackBean> = ArrayList()
    @JvmField var distanceUnit = "km"

    fun load() {
        mapType = runBlocking { context.dataStore.data.first()[PrefKeys.mapManufacture] }
            ?.let { MapFactory.valueOf(it).ordinal } ?: MapFactory.GOOGLE.ordinal
        distanceUnit = luo.app.App.instance.settings.distanceUnitLabel
    }

    fun setMapType(type: Int) {
        mapType = type
        runBlocking { context.dataStore.edit { it[PrefKeys.mapManufacture] = MapFactory.entries[type].name } }
    }
}
