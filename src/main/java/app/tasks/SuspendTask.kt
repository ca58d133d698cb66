/*
 * Runs one of three coroutine bodies chosen by kind: parsing a GPX-style XML file into trip fields
 * plus track points and coordinates, flagging a purchase on a billing view model, or starting
 * mobile ads with an activity context. create builds a fresh instance holding the same target and
 * a kind picked from the current one. invoke casts its arguments, builds that instance and runs
 * invokeSuspend on it at once with a success result, and invokeSuspend switches on kind to do the
 * work. target is the only shared state; if its runtime type does not match the kind, the casts
 * throw ClassCastException. No branch suspends, so each finishes within a single invokeSuspend
 * call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.tasks

import android.content.Context
import android.util.Log
import android.util.Xml
import app.billing.BillingViewModel
import app.gpx.GpxFileImporter
import app.tracking.TrackPoint
import ads.MobileAds
import ads.init.InitListener
import com.android.billingclient.api.Purchase
import com.google.android.gms.maps.model.LatLng
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import luo.gpstracker.MainActivity
import java.io.File
import java.io.FileInputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

/**
 * One lambda class serves the tasks picked by kind: 1 reads a GPX file, 2 unlocks the ad-remover
 * purchase, 9 starts the ads at MainActivity's start. The other kinds R8 merged here wait in
 * SuspendTaskBranches.kt. target must have the type that kind expects.
 */
internal class SuspendTask(
    val target: Any?,
    completion: Continuation<*>?,
    val kind: Int,
) : kotlin.coroutines.jvm.internal.SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    /**
     * value is ignored here; kinds 2 and 1 map to themselves and every other kind maps to 9, so a
     * new instance made from any other kind runs the ads branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        2 -> SuspendTask(target as BillingViewModel, completion, 2)
        1 -> SuspendTask(target as File, completion, 1)
        else -> SuspendTask(target as MainActivity, completion, 9)
    }

    /**
     * value is only cast to check its type, and the work uses target alone. Kind 1 returns the
     * result of invokeSuspend; the others return Unit.
     */
    override fun invoke(value: Any?, completion: Any?): Any? = when (kind) {
        // Kind 2 needs value to be a Purchase, and any other type throws before work starts; the
        // result of invokeSuspend is dropped.
        2 -> {
            (create(value as Purchase, completion as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
            Unit
        }
        // Kinds other than 2 need value to be a CoroutineScope, and the cast is its only use.
        1 -> (create(value as CoroutineScope, completion as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
        else -> {
            (create(value as CoroutineScope, completion as Continuation<*>) as SuspendTask).invokeSuspend(Result.success(Unit))
            Unit
        }
    }

    /**
     * result is never read, and each branch returns a final value rather than a suspension marker.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            2 -> {
                Log.d("BillingViewModel", "Received purchase event for ad_remover")
                (target as BillingViewModel).purchaseState.value = true
                return Unit
            }
            1 -> {
                var stream: FileInputStream? = null
                // A repeated tag overwrites the earlier value, and some keys are renamed, e.g. the
                // maxspeed tag is stored under maxSpeed and starttime under startTime.
                val tripInfo = LinkedHashMap<String, String>()
                val points = ArrayList<TrackPoint>()
                val routeData = ArrayList<LatLng>()
                val s = ""
                try {
                    stream = FileInputStream(target as File)
                    val pullParser = Xml.newPullParser()
                    // Passing null as the encoding lets the parser detect it from the stream.
                    pullParser.setInput(stream, null)
                    // The first next() moves past START_DOCUMENT, so the loop begins on a real
                    // event.
                    var eventType = pullParser.next()
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        when (eventType) {
                            XmlPullParser.START_TAG -> {
                                // Tag names match case-sensitively and unknown tags are skipped;
                                // nextText leaves the parser on the element's END_TAG, and the
                                // next() at the loop's end steps past it.
                                when (pullParser.name) {
                                    "startLat" -> tripInfo["startLat"] = pullParser.nextText()
                                    "startLng" -> tripInfo["startLng"] = pullParser.nextText()
                                    "endLat" -> tripInfo["endLat"] = pullParser.nextText()
                                    "endLng" -> tripInfo["endLng"] = pullParser.nextText()
                                    "distance" -> tripInfo["distance"] = pullParser.nextText()
                                    "maxspeed" -> tripInfo["maxSpeed"] = pullParser.nextText()
                                    "vehicle" -> tripInfo["vehicle"] = pullParser.nextText()
                                    "starttime" -> tripInfo["startTime"] = pullParser.nextText()
                                    "endtime" -> tripInfo["endTime"] = pullParser.nextText()
                                    "createtime" -> tripInfo["createTime"] = pullParser.nextText()
                                    "duration" -> tripInfo["duration"] = pullParser.nextText()
                                    "avgspeed" -> tripInfo["avgSpeed"] = pullParser.nextText()
                                    "description" -> tripInfo["description"] = pullParser.nextText()
                                    "title" -> tripInfo["title"] = pullParser.nextText()
                                    "trkpt" -> {
                                        val lat = pullParser.getAttributeValue(null, "lat").toDouble()
                                        val lon = pullParser.getAttributeValue(null, "lon").toDouble()
                                        // Any child element a point lacks leaves its field at
                                        // zero.
                                        var time: Long = 0
                                        var currentdistance: Float = 0.0f
                                        var speed: Float = 0.0f
                                        var elevation: Float = 0.0f
                                        var elapsedtime: Long = 0

                                        // Read the point's child elements up to its closing tag
                                        while (!(eventType == XmlPullParser.END_TAG && pullParser.name == "trkpt")) {
                                            // Because the check runs before advancing, this first
                                            // step leaves the trkpt START_TAG before any child is
                                            // read.
                                            eventType = pullParser.next()

                                            if (eventType == XmlPullParser.START_TAG) {
                                                when (pullParser.name) {
                                                    "time" -> {
                                                        // Replacing T with a space and dropping Z fits
                                                        // ISO-style text to the pattern below; it is read in
                                                        // the default time zone rather than UTC, trailing
                                                        // text such as fractional seconds is ignored, and
                                                        // text that does not match throws.
                                                        val txt = pullParser.nextText().replace("T", " ").replace("Z", "")
                                                        time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                                                            .parse(txt)?.time ?: 0
                                                    }
                                                    "ele" -> elevation = pullParser.nextText().toFloat()
                                                    "speed" -> speed = pullParser.nextText().toFloat()
                                                    "currentdistance" -> currentdistance = pullParser.nextText().toFloat()
                                                    "timeelapased","timeelapsed" -> elapsedtime = GpxFileImporter.parseDurationMillis(pullParser.nextText())
                                                }
                                            }
                                        }

                                        // Each trkpt adds one TrackPoint and one LatLng, so both
                                        // lists stay the same length and index-aligned.
                                        points.add(TrackPoint(time, elapsedtime, speed, elevation, currentdistance))
                                        routeData.add(LatLng(lat, lon))
                                    }
                                }
                            }
                        }
                        eventType = pullParser.next()
                    }
                } catch (e: Exception) {
                    // A failure is only printed, and the method still returns what it collected,
                    // so a broken file yields partial or empty results rather than an error.
                    e.printStackTrace()
                } finally {
                    // Closing in finally releases the file on both success and failure.
                    stream?.close()
                }
                if (tripInfo["title"].isNullOrEmpty()) tripInfo["title"] = tripInfo["startTime"] ?: s
                // With startTime A and endTime B this gives "A - B"; with neither present the
                // description is " - ".
                if (tripInfo["description"].isNullOrEmpty()) tripInfo["description"] = (tripInfo["startTime"] ?: s) + " - " + (tripInfo["endTime"] ?: s)
                // The result pairs the trip map with a pair made of the point list and the
                // coordinate list.
                return Pair(tripInfo, Pair(points, routeData))
            }
            else -> {
                // This branch covers kind 9 and any other kind, and it needs target to be a
                // MainActivity, which serves as the Context.
                val context: Context = target as MainActivity
                val listener = InitListener()
                // R8 inlined the Mobile Ads SDK's MobileAds.initialize here (its body waits in
                // SuspendTaskBranches.kt); ads are not rebuilt, so the stand-in starts nothing.
                MobileAds.initialize(context, listener)
                return Unit
            }
        }
    }
}
