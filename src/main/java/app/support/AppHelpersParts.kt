/*
 * Groups static helpers in a nested object. They share no state beyond the constant DEFAULT_FLAGS,
 * which loadPrefsBundle uses as a zero index. The helpers cover serializer format guards, a
 * composable column of three sections, array capacity growth, recursive component unwrapping, a
 * binary metadata table reader, and two Context-based routines for preferences and stored data.
 * The Context-based routines reach disk through SharedPreferences and database files, while the
 * rest work only on their arguments and the composer. Each one returns or throws on its own, so
 * they can be called in any order.
 */
package app.support

// Split off from AppHelpers.kt, waiting in build/left-out.txt group 4: the library copies of its
// companion (kotlinx-serialization checks, array growth, Hilt component unwrapping, emoji2
// metadata, AdMob prefs and storage) and the app composables that call what the tree does not hold
// (ButtonColumn: its three sections).

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ui3.b1_2
import app.ui3.w_2
import app.broadcast.BatteryViewModel
import batteryactions.BatteryViewModelAction
import batteryui.BatteryLevelGaugeRestart
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzfse
import com.google.android.gms.internal.ads.zzfsf
import com.google.android.gms.internal.ads.zzfsg
import com.google.android.gms.internal.ads.zzfva
import com.google.android.gms.internal.ads.zzfwe
import drawing.SpeedometerDrawer
import fonts.AppFont
import gauge.EvSpeedometerLayoutParameters
import gauge.LayoutType
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import labelui.IconLabelRestart
import layoutui.ComposableRestart
import app.sessions.s1_2
import org.json.JSONArray
import org.json.JSONException
import sections.middleSection
import speed.SpeedRange
import app.activity.SpeedUnit
import app.coroutine4.k8_2
import app.coroutine4.r2_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2
import x2.o0_2
import y9.j0_2

abstract class AppHelpers {
object AppHelpersParts {
        // Fails unless the encoder is a JSON encoder
        @JvmStatic
        fun requireJsonEncoder(encoder: wi.n_2) {
            if ((encoder as? wi.n_2) == null) {
                error("This serializer can be used only with Json format." +
                        "Expected Encoder to be JsonEncoder, got ${encoder::class}")
            }
        }

        // Fails unless the decoder is a JSON decoder
        @JvmStatic
        fun requireJsonDecoder(decoder: ti.c_2): wi.m_2 =
            decoder as? wi.m_2 ?: error("This serializer can be used only with Json format." +
                    "Expected Decoder to be JsonDecoder, got ${decoder::class}")

        /** Vertically scrolling column with three sections separated by spacers. */
        @JvmStatic
        fun ButtonColumn(modifier: n1.s_2, composer: b1.v_2, changed: Int) {
            composer.h0(-1957809122)
            // dirty gets 4 when composer.g(modifier) returns true and 2 otherwise, ORed with
            // changed. The next line branches on dirty's low bit and on whether its low two bits
            // differ from 2, e.g. changed 0 with g true gives dirty 4, whose low two bits are 0.
            val dirty = (if (composer.g(modifier)) 4 else 2) or changed
            if (composer.W(dirty and 1, (dirty and 3) != 2)) {
                val scrollModifier = t3.m_2.u(
                    androidx.compose.foundation.layout.a_2.q(modifier, 0.0f, 0.0f, 0.0f, 8f, 7)
                        .h(androidx.compose.foundation.layout.d_2.c),
                    t3.m_2.t(composer),
                    true
                )
                val columnPolicy = w_2.a(b0.j.c, n1.c_2.m, composer, 0)
                val keyHash = composer.T.hashCode()
                val localMap = composer.m()
                val materialized = n1.a_2.c(composer, scrollModifier)
                val nodeFactory = m2.j.b
                composer.j0()
                // When composer.S is true, nodeFactory is passed to composer.l; otherwise
                // composer.t0 is called. Both paths then store the policy, the local map and the
                // materialized modifier through b1.c_2.A.
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.t0()
                }
                b1.c_2.A(composer, columnPolicy, m2.j.g)
                b1.c_2.A(composer, localMap, m2.j.f)
                val setKeyHash = m2.j.j
                // keyHash is passed to s0.e_2.u only when composer.S is true or composer.R()
                // differs from it, so an unchanged hash is not written again.
                if (composer.S || composer.R() != keyHash) {
                    s0.e_2.u(keyHash, composer, keyHash, setKeyHash)
                }
                b1.c_2.A(composer, materialized, m2.j.d)
                // The sections are emitted in the fixed order top, middle, bottom, each separated
                // from the next by a 24f item from d_2.h; every section gets a null first argument
                // and 0 flags.
                topSection(null, composer, 0)
                val sectionSpacing = 24f
                val companion = n1.p_2.a
                b0.d_2.b(composer, androidx.compose.foundation.layout.d_2.h(companion, sectionSpacing))
                middleSection(null, composer, 0)
                b0.d_2.b(composer, androidx.compose.foundation.layout.d_2.h(companion, sectionSpacing))
                bottomSection(null, composer, 0)
                composer.r(true)
            } else {
                composer.Z()
            }
            // When composer.v() returns a scope, its d field receives a ComposableRestart holding
            // the original modifier and changed flags, with 17 as the third argument.
            val scope = composer.v()
            if (scope != null) {
                scope.d = ComposableRestart(modifier, changed, 17)
            }
        }

        /**
         * loadPrefsBundle uses this as the zero start index of its loop and as the index of the
         * first path component.
         */
        const val DEFAULT_FLAGS = 0

        /** Create a new array capacity given the minimum expected item count */
        @JvmStatic
        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            var result = oldCapacity
            // A negative minCapacity means a count has run past Int.MAX_VALUE, so it is rejected
            // before any growth.
            require(minCapacity >= 0) { "cannot store more than Integer.MAX_VALUE elements" }
            if (minCapacity <= result) return result
            // Grows by half plus one, e.g. 10 becomes 16. If that is still too small, the power of
            // two at or above minCapacity is used instead, e.g. old 10 and min 100 give
            // highestOneBit(99) = 64, shifted to 128.
            result += (result shr 1) + 1
            if (result < minCapacity) result = Integer.highestOneBit(minCapacity - 1) shl 1
            // A minCapacity above 2^30 makes the shift reach Int.MIN_VALUE, e.g.
            // highestOneBit(2^30) shl 1; such negative results are clamped to Int.MAX_VALUE.
            return if (result < 0) Int.MAX_VALUE else result
        }

        /**
         * This method unwraps a component from within a container and does casting to
         * [componentClass], throwing informative exception if the component can't be received
         *
         * @param componentClass [Class] of a required component
         * @param container [Any] component container instance
         */
        @JvmStatic
        fun <T : Any> unwrapComponent(componentClass: Class<T>, container: Any): T? {
            // A container that is itself an ag.a_2 is cast directly; Class.cast throws
            // ClassCastException when it is not an instance of componentClass.
            if (container is ag.a_2) return componentClass.cast(container)

            // Anything that is neither an a_2 nor a b_2 fails with IllegalStateException from
            // error, naming both types.
            if (container !is ag.b_2<*>)
                error("Given component holder ${container.javaClass} does not implement ${ag.a_2::class.java} or ${ag.b_2::class.java}")

            // Recurses on what c() returns, so nested holders are unwrapped one level per call
            // until an a_2 is reached.
            return unwrapComponent(componentClass, container.c())
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readMetadataTable(buffer: MappedByteBuffer): x4.b_2 {
            // Works on a duplicate, so the caller's buffer keeps its position and byte order while
            // the content is shared.
            val rawBuffer = buffer.duplicate()
            rawBuffer.order(ByteOrder.BIG_ENDIAN)
            (rawBuffer as Buffer).position(rawBuffer.position() + 4)
            // After 4 skipped bytes the table count is read as an unsigned 16-bit value, e.g.
            // bytes 0xFF 0xFE read as 65534 rather than -2, and the limit of 100 then rejects it.
            val entryCount = rawBuffer.short.toInt() and 0xFFFF
            if (entryCount > 100) throw IOException("Cannot read metadata.")
            (rawBuffer as Buffer).position(rawBuffer.position() + 6)
            var metaOffset = -1L
            for (i in 0 until entryCount) {
                val id = rawBuffer.int
                (rawBuffer as Buffer).position(rawBuffer.position() + 4) //Skipping reading the data size.
                val offset = rawBuffer.int.toLong() and 0xffffffffL
                (rawBuffer as Buffer).position(rawBuffer.position() + 4) //Skipping reading the flags.
                // Table entry holding the metadata
                if (1835365473 == id) {
                    metaOffset = offset
                    break
                }
            }
            if (metaOffset != -1L) {
                // metaOffset is absolute while the buffer has already moved past the directory, so
                // the difference is applied as a relative jump. The 12 bytes skipped next land on
                // the entry count.
                val delta = (metaOffset - rawBuffer.position()).toInt()
                (rawBuffer as Buffer).position(rawBuffer.position() + delta)
                (rawBuffer as Buffer).position(rawBuffer.position() + 12) //Skipping to read the metadata ofsets.
                val metadataCount = rawBuffer.int.toLong() and 0xffffffffL
                // Each 12-byte entry holds a tag, an unsigned offset relative to metaOffset and a
                // length that is read and discarded only to advance. The first entry with either
                // accepted tag wins.
                for (i in 0 until metadataCount) {
                    val tagId = rawBuffer.int
                    val tagOffset = rawBuffer.int.toLong() and 0xffffffffL
                    rawBuffer.int
                    if (1164798569 == tagId || 1701669481 == tagId) {
                        (rawBuffer as Buffer).position((tagOffset + metaOffset).toInt())
                        val table = x4.b_2()
                        // The block is little-endian, unlike the big-endian directories, so the
                        // order switches before the int at the current position is read.
                        rawBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val absMetaBlockStartOffset = rawBuffer.getInt(rawBuffer.position())
                        // The int stored at the block start is added to that start, e.g. a block
                        // at 5000 holding 12 gives 5012 in table.a. table.b is table.a minus the
                        // int stored there, and table.c is the short read at table.b.
                        val absMetaEntryTableStartOffset = rawBuffer.position() + absMetaBlockStartOffset
                        table.d = rawBuffer
                        table.a = absMetaEntryTableStartOffset
                        table.b = (
                                absMetaEntryTableStartOffset -
                                        rawBuffer.getInt(absMetaEntryTableStartOffset))
                        table.c = table.d.getShort(table.b).toInt()
                        return table
                    }
                }
            }
            // Reached when no directory record matches or when the metadata block holds no
            // accepted tag.
            throw IOException("Cannot read metadata.")
        }


        /** Copies shared preference values named in the JSON description into a bundle. */
        @JvmStatic
        fun loadPrefsBundle(context: Context, prefsToLoadJSON: String?):Bundle{
            // A null or empty string, or one that JSONArray rejects, yields Bundle.EMPTY; a parse
            // failure also passes the exception to z9.j.c along with a message.
            val prefsToLoadJsonArray = if (!TextUtils.isEmpty(prefsToLoadJSON)) {
                try {
                    JSONArray(prefsToLoadJSON)
                } catch (jsonIssue: JSONException) {
                    j0_2.b
                    z9.j.c("JSON parsing error", jsonIssue)
                    null
                }
            } else null
            return if(prefsToLoadJsonArray == null)Bundle.EMPTY else {
                val bundleOfPrefs = Bundle()
                for (i in DEFAULT_FLAGS until prefsToLoadJsonArray.length()) {
                    // Each element gives a bundle key under bk, a preference path under sk and a
                    // type code. Type 0 selects strings, 1 numbers and 2 booleans; a missing or
                    // other type leaves valueIndex at 0, and the element is skipped.
                    val idObject = prefsToLoadJsonArray.optJSONObject(i)
                    val bundleKey = idObject.optString("bk")
                    val prefPath = idObject.optString("sk")
                    val valueType = idObject.optInt("type", -1)
                    var valueIndex = 0
                    when (valueType) {
                        1 -> valueIndex = 2
                        2 -> valueIndex = 3
                        0 -> valueIndex = 1
                    }
                    if (!TextUtils.isEmpty(bundleKey) && !TextUtils.isEmpty(prefPath) && valueIndex != 0) {
                        // "name/key" reads a named preferences file, a bare key the default one
                        val components = zzfwe.zzb(zzfva.zzc('/')).zzf(prefPath)
                        // A path that splits into more than two parts, or into none, reads
                        // nothing. For example, "app/volume" reads key volume from the app
                        // preferences file, and "a/b/c" is skipped.
                        val rawValue = if (components.size > 2 || components.isEmpty())
                            null
                        else
                            (if (components.size == 1) PreferenceManager.getDefaultSharedPreferences(context) else context.getSharedPreferences(
                                components[DEFAULT_FLAGS], Context.MODE_PRIVATE
                            )
                                    ).all[if (components.size == 1) components[DEFAULT_FLAGS] else components[1]]
                        if (rawValue != null) {
                            // valueIndex minus one picks the branch, so a stored value of another
                            // type is silently left out, e.g. a String stored under a type 1 entry
                            // adds nothing.
                            when (valueIndex - 1) {
                                0 -> {
                                    if (rawValue is String) bundleOfPrefs.putString(bundleKey, rawValue)
                                }

                                // Int, Long and Float are tried in that order and each is stored
                                // under its own type; any other value is dropped.
                                1 -> {
                                    if (rawValue is Int)
                                        bundleOfPrefs.putInt(bundleKey, rawValue)
                                    else if (rawValue is Long)
                                        bundleOfPrefs.putLong(bundleKey, rawValue)
                                    else if (rawValue is Float)
                                        bundleOfPrefs.putFloat(bundleKey, rawValue)
                                }

                                else -> {
                                    if (rawValue is Boolean) bundleOfPrefs.putBoolean(bundleKey, rawValue)
                                }
                            }
                        }
                    }
                }
                bundleOfPrefs
            }
        }


        /** Deletes offline upload data and clears the cached query info. */
        @JvmStatic
        fun clearOfflineStorage(context: Context?) {
            // The database is deleted only when the flag read through zzb with zzbde.zzgv is true
            // and a context is present.
            if ((v9.t_2.d.c.zzb(zzbde.zzgv) as Boolean) && context != null) {
                context.deleteDatabase("OfflineUpload.db")
            }

            // This block and the next have separate catch clauses, so an IOException here does not
            // stop query_info_shared_prefs from being cleared; the exception is passed to zzw with
            // the tag clearStorageOnIdlessMode.
            try {
                val cacheManager = zzfse.zzj(context)
                val fileSuffixes = zzfsf.zzi(context)
                val verifier = zzfsg.zza(context)

                cacheManager.zzk()
                cacheManager.zzl()
                fileSuffixes.zzj()
                verifier.zzb(null)
            } catch (e: IOException) {
                u9.l_2.D.h.zzw(e, "clearStorageOnIdlessMode")
            }

            try {
                // commit reports failure by returning false, which is turned into an IOException
                // so it reaches the same reporting call with the _scar tag.
                if (!context!!.getSharedPreferences("query_info_shared_prefs", Context.MODE_PRIVATE).edit().clear().commit()) {
                    throw IOException("Failed to remove query_info_shared_prefs")
                }
            } catch (e: IOException) {
                u9.l_2.D.h.zzw(e, "clearStorageOnIdlessMode_scar")
            }

        }


}
}
