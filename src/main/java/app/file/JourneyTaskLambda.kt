package app.file

import android.content.Context
import android.util.Log
import androidx.lifecycle.m0_2
import app.activity.ActivityDetector
import app.activity.AltitudeUnit
import app.activity.SpeedUnit
import app.collector.CollectorJob
import app.collector.CollectorTarget
import app.historydetail.TrackInfoViewModel
import app.historydetail.UnitsState
import app.location.LocationDefaults
import app.map.overlay.MapListenerBinder
import app.mapcontrol.MapDragStateAction
import app.maps.support.MapSupport
import app.mapview.MapViewRunnable
import app.permission.PermissionDenied
import app.permission.PermissionGranted
import app.permission.PermissionState
import app.provider.DefaultProviderFactory
import app.source.EffectSource
import app.state.MutableStateHolder
import app.target.ForwardTarget
import com.amap.api.maps.AMap
import com.amap.api.maps.CoordinateConverter
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import luo.gpstracker.file.TrackPointData

/**
 * Suspend task whose work is selected by [state]; the arguments are interpreted per state.
 */
class JourneyTaskLambda(
    val state: Int,
    val input: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?
) {
    /**
     * Each branch casts input, firstArg, secondArg and thirdArg to the types it expects, so a
     * caller passing the wrong types for a state fails with ClassCastException.
     */
    suspend fun invokeSuspend() {
        when (state) {
            0 -> {
                val path = input as String
                val onError = firstArg as (Throwable) -> Unit
                val onDone = secondArg as (String) -> Unit
                val summary = thirdArg as JourneySummary

                try {
                    val file = File(path)
                    if (!file.exists()) {
                        onError.invoke(FileNotFoundException("文件不存在"))
                        return
                    }

                    val gson = Gson()
                    val dataPoints = mutableListOf<TrackPointData>()
                    // Stays 0 when the file has no "version" key. The value read is written back
                    // unchanged.
                    var version = 0

                    // 1. 读取旧数据
                    BufferedReader(InputStreamReader(GZIPInputStream(file.inputStream()))).use { reader ->
                        val jsonReader = JsonReader(reader)
                        jsonReader.beginObject()
                        while (jsonReader.hasNext()) {
                            when (jsonReader.nextName()) {
                                "version" -> version = jsonReader.nextInt()
                                "data" -> {
                                    jsonReader.beginArray()
                                    while (jsonReader.hasNext()) {
                                        dataPoints.add(gson.fromJson<TrackPointData>(jsonReader, TrackPointData::class.java))
                                    }
                                    jsonReader.endArray()
                                }
                                else -> jsonReader.skipValue()
                            }
                        }
                        jsonReader.endObject()
                    }

                    // 2. 写入临时文件
                    val tempFile = File(file.parentFile, "temp.json.gz")
                    GZIPOutputStream(tempFile.outputStream()).use { gzipOutputStream ->
                        BufferedWriter(OutputStreamWriter(gzipOutputStream)).use { writer ->
                            val jsonWriter = JsonWriter(writer)
                            jsonWriter.beginObject()
                            jsonWriter.name("version").value(version)
                            // The order in the written object is version, summary, data. The
                            // reader above matches keys by name, so it does not depend on this
                            // order.
                            jsonWriter.name("summary")
                            gson.toJson(summary, JourneySummary::class.java, jsonWriter)
                            jsonWriter.name("data").beginArray()
                            for (dataPoint in dataPoints) {
                                gson.toJson(dataPoint, TrackPointData::class.java, jsonWriter)
                            }
                            jsonWriter.endArray()
                            jsonWriter.endObject()
                            jsonWriter.close()
                        }
                    }

                    // 3. 替换文件
                    if (!file.delete()) {
                        onError.invoke(IOException("无法删除原文件"))
                        return
                    }
                    if (!tempFile.renameTo(file)) {
                        onError.invoke(IOException("无法重命名临时文件"))
                        return
                    }
                    // onDone runs only after the rename succeeds. Every failure path calls onError
                    // exactly once and returns.
                    onDone.invoke(path)
                } catch (e: Exception) {
                    onError.invoke(e)
                }
            }
            1 -> {
                val context = input as Context
                val result = MapSupport.getCachedIcon(context, R.drawable.ic_navigation_flat)
                val amap = firstArg as AMap
                val mapView = secondArg as MapView
                val markerHolder = thirdArg as MutableStateHolder

                val markerOptions = MarkerOptions()
                val position = LocationDefaults.defaultPosition

                // Convert the GPS coordinate into the map's coordinate system
                val converter = CoordinateConverter(context).apply {
                    from(CoordinateConverter.CoordType.GPS)
                    coord(LatLng(position.latitude, position.longitude))
                }
                val converted = converter.convert()

                // An anchor of 0.5, 0.5 centres the icon on the position.
                val marker = amap.addMarker(
                    markerOptions.position(LatLng(converted.latitude, converted.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(result.first as BitmapDescriptor)
                )
                markerHolder.value = marker

                // The runnable is posted after markerHolder is set, so it sees the new marker.
                mapView.post(MapViewRunnable(amap, mapView, markerHolder, 2))

                val inactiveAction = DefaultProviderFactory(14)
                val cancelAction = DefaultProviderFactory(14)
                MapListenerBinder.bindListeners(amap, inactiveAction, cancelAction)
            }
            2 -> {
                val context = input as Context
                val result = MapSupport.getCachedIcon(context, R.drawable.ic_navigation)
                val markerHolder = secondArg as MutableStateHolder
                val amap = firstArg as AMap

                val markerOptions = MarkerOptions()
                val position = LocationDefaults.defaultPosition

                // Convert the GPS coordinate into the map's coordinate system
                val converter = CoordinateConverter(context).apply {
                    from(CoordinateConverter.CoordType.GPS)
                    coord(LatLng(position.latitude, position.longitude))
                }
                val converted = converter.convert()

                // setFlat(true) lays the icon on the map plane. zIndex 10 draws it above overlays
                // with a lower z-index.
                val marker = amap.addMarker(
                    markerOptions.position(LatLng(converted.latitude, converted.longitude))
                        .anchor(0.5f, 0.5f)
                        .icon(result.first as BitmapDescriptor)
                        .setFlat(true)
                        .zIndex(10.0f)
                )
                // The marker is stored before the listeners are bound.
                markerHolder.value = marker

                val statusChangeListener = MapDragStateAction(thirdArg as MutableStateHolder, 12)
                val inactiveListener = DefaultProviderFactory(5)
                MapListenerBinder.bindListeners(amap, statusChangeListener, inactiveListener)
            }
            3 -> {
                val scope = input as CoroutineScope
                // With UNDISPATCHED, each collector runs on the caller's thread until its first
                // suspension. Both have therefore started, in this order, before this branch
                // returns.
                val start = CoroutineStart.UNDISPATCHED
                val flow1 = firstArg as EffectSource
                val resultContinuation = secondArg as CollectorTarget
                scope.launch(start = start, block = CollectorJob(flow1, resultContinuation, null, 0))
                scope.launch(start = start, block = m0_2(flow1, thirdArg as ForwardTarget, null, 21))
            }
            4 -> {
                val previousStateHolder = thirdArg as MutableStateHolder
                // The holder is reset before the status is checked. A status that is neither
                // granted nor denied therefore leaves it false and then throws.
                previousStateHolder.value = false

                val state = (input as PermissionState).status
                if (state == PermissionGranted) {
                    (firstArg as () -> Unit).invoke()
                    Log.d("LocationPermission", "Location permission granted")
                    previousStateHolder.value = false
                    return
                }

                if (state is PermissionDenied) {
                    (secondArg as () -> Unit).invoke()
                    Log.d("LocationPermission", "Location permission denied")
                    // Only a denied status leaves the holder true.
                    previousStateHolder.value = true
                    return
                }

                throw NoWhenBranchMatchedException()
            }
            else -> {
                // Every state outside 0–4 lands here. Each holder must already hold a SpeedUnit,
                // an ActivityDetector and an AltitudeUnit, or the casts throw.
                val viewModel = input as TrackInfoViewModel
                val speedHolder = firstArg as MutableStateHolder
                val speedUnit = speedHolder.value as SpeedUnit
                val distanceUnit = (secondArg as MutableStateHolder).value as ActivityDetector
                val altitudeUnit = (thirdArg as MutableStateHolder).value as AltitudeUnit
                viewModel.unitsFlow.value = UnitsState(speedUnit, distanceUnit, altitudeUnit)
            }
        }
    }
}
