/*
 * Maps four index queries onto `previousIndex` and `nextIndex`, which subclasses supply along with
 * the other abstract members; `a` and `d` also require a second step in the same direction to
 * exist, while `h` and `i` pass the first step straight through. The companion holds standalone
 * helpers that share no state with the class or each other: a border modifier, `bundleOf`, which
 * writes key/value pairs into a `Bundle` by their runtime type, conversion of a `KClass` to its
 * Java class with primitives boxed, and shrinking two floats packed in one `Long`. The last helper
 * runs a chain of early-return checks before starting an ad debug logging update.
 */
package app.journey.detail

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.flow.SettingsViewModel
import app.historydetail.HistoryDetailContent
import app.historydetail.TrackInfoViewModel
import app.journey.summary.showJourneySummaryDialog
import app.journey.summary.showJourneySummaryPanel
import app.journey.summary.showJourneySummarySheet
import app.journey4.JourneyViewModel
import app.track.showTrackBottomSheet
import app.ui.settings.iconTextItem
import app.util.formatDecimal
import com.google.android.gms.internal.ads.zzbfa
import com.google.android.gms.internal.ads.zzcai
import java.io.Serializable
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import luo.gpstracker.R
import z2.d_2

abstract class BundleUtils : d_2 {

    // Previous boundary, only if another boundary lies before it.
    override fun a(point: Int): Int {
        // -1 means no index. For example, if previousIndex(10) is 6 and previousIndex(6) is 2, the
        // result is 6. If previousIndex(6) is -1, the result is -1 even though 6 exists.
        val control = previousIndex(point)
        return if (control == -1) -1 else {
            val node = previousIndex(control)
            if (node == -1) -1 else control
        }
    }

    // Next boundary, only if another boundary lies after it.
    override fun d(vertex: Int): Int {
        // Mirrors `a`. If nextIndex(3) is 8 and nextIndex(8) is -1, the result is -1; only a
        // further index after 8 lets 8 be returned.
        val edge = nextIndex(vertex)
        return if (edge == -1) -1 else {
            if (nextIndex(edge) == -1) -1 else edge
        }
    }

    /**
     * Unlike `d`, this returns the neighbour without checking that a second one follows.
     */
    override fun h(neighbour: Int): Int = nextIndex(neighbour)

    override fun i(neighbour: Int): Int = previousIndex(neighbour)

    abstract fun pointAt(node: wc.h): wc.p_2?
    abstract fun nodeAt(point: wc.h): wc.e_2?
    abstract fun link(node1: wc.p_2, node2: wc.p_2?)
    abstract fun isEqualTo(owner: wc.h, inArray: Any?, inIndex: Any?): Boolean

    abstract fun canConnect(ignored: wc.h, index: wc.e_2?, node: wc.e_2?): Boolean

    abstract fun canMove(from: wc.q_2, pointOfView: wc.p_2?, test: wc.p_2?): Boolean

    /**
     * Implementations must return -1 when no index exists, because `a`, `d`, `h` and `i` treat -1
     * as "none" and pass it on unchanged.
     */
    abstract fun previousIndex(lastIndex: Int): Int
    abstract fun nextIndex(firstIndex: Int): Int
    abstract fun interruptOwner(point: wc.p_2, exitAction: Thread?)

    companion object {

        // accuracyIndicator (the record page's accuracy slider) moved to accuracy/AccuracySettings.kt, where its caller looks.

        fun borderModifier(color: Color, width: Dp): Modifier {
            // Draws a solid border of the given width and color; Compose's default rectangle shape
            // applies because no shape is passed.
            return Modifier.border(width, color)
        }

        /**
         * Constructs a new [Bundle] based on the mapping from [pairs].
         *
         * @param pairs mapping of String keys to supported bundle values
         */
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            // Sized for the number of pairs. A repeated key is overwritten by the later pair, so
            // the final bundle can hold fewer entries.
            val bundle = Bundle(pairs.size)
            for ((key, value) in pairs) {
                when (value) {
                    // Branch order matters: `Bundle` is tested before `Parcelable`, `CharSequence`
                    // before `Serializable`, and the typed arrays before `Serializable`, so each
                    // value takes its most specific put method.
                    null -> bundle.putString(key, null) // Any nullable types will be possible
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Size -> bundle.putSize(key, value)

                    is SizeF -> bundle.putSizeF(key, value)

                    is Bundle -> bundle.putBundle(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is Array<*> -> when {
                        // `isArrayOf` tests the array's declared component type, not its elements.
                        // An `Array<Any>` that holds only strings matches no case here and is
                        // rejected.
                        value.isArrayOf<Parcelable>() -> bundle.putParcelableArray(
                            key, value as Array<out Parcelable?>
                        )

                        // String arrays are tested before `CharSequence` arrays, so a `String[]`
                        // is stored as a string array.
                        value.isArrayOf<String>() -> bundle.putStringArray(key, value as Array<out String?>)
                        value.isArrayOf<CharSequence>() ->
                            bundle.putCharSequenceArray(
                                key, value as Array<out CharSequence?>
                            )

                        // Arrays of other `Serializable` component types are stored whole as a
                        // single serializable value.
                        value.isArrayOf<Serializable>() -> bundle.putSerializable(key, value)
                        else -> {
                            val valueType = value::class.java.componentType?.canonicalName
                            throw IllegalArgumentException(
                                "Illegal value array type $valueType for key \"$key\""
                            )
                        }
                    }

                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)

                    else -> {
                        // Reached for any type no earlier branch accepts. The whole call fails,
                        // and no partial bundle is returned.
                        val valueType = value::class.java.canonicalName
                        throw IllegalArgumentException(
                            "Illegal value type $valueType for key \"$key\""
                        )
                    }
                }
            }
            return bundle
        }

        @Suppress("UNCHECKED_CAST")
        fun <T : Any> KClass<T>.toJavaClass(): Class<T> = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        fun <T : Any> KClass<T>.toJavaObjectType(): Class<T> {
            val clazz = (this as ClassBasedDeclarationContainer).jClass

            // If class is primitive, "downcast" it to an object type
            val result = if (clazz.isPrimitive) when (clazz.name) {
                "double" -> java.lang.Double::class.java
                "int" -> java.lang.Integer::class.java
                "byte" -> java.lang.Byte::class.java
                "char" -> java.lang.Character::class.java
                "long" -> java.lang.Long::class.java
                "void" -> java.lang.Void::class.java
                "boolean" -> java.lang.Boolean::class.java
                "float" -> java.lang.Float::class.java
                "short" -> java.lang.Short::class.java
                else -> clazz
            } else clazz
            @Suppress("UNCHECKED_CAST")
            return result as Class<T>
        }

        // Shrinks both packed float halves by the inset, never below zero.
        fun insetPackedSize(packed: Long, inset: Float): Long {
            // The high 32 bits hold the first float's raw bits. For example, packed halves 10f and
            // 4f with inset 6f give 4f and max(0, -2) = 0f.
            val width = max(0f, Float.fromBits((packed shr 32).toInt()) - inset)
            val height = max(0f, Float.fromBits((packed and 0xFFFFFFFFL).toInt()) - inset)

            // The second half is masked after `toLong()` so that sign extension of its bits cannot
            // overwrite the first half in the upper word.
            return (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
        }

        /**
         * Requests an update of ad debug logging when developer options are enabled
         * and logging is not enabled yet.
         */
        fun updateAdDebugLogging(context: Context) {
            // Returns at once unless this flag reads true.
            if (!(zzbfa.zza.zze() as Boolean)) {
                return
            }
            // Reads the global developer-options setting with a default of 0 when it is absent; a
            // nonzero value counts as enabled.
            val isDebugSettingsAvailable = try {
                Settings.Global.getInt(
                    context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
                ) != 0
            } catch (e: Exception) {
                // Any failure to read the setting is logged and ends the call without an update.
                z9.j.h("Fail to determine debug setting.", e)
                return
            }
            if (!isDebugSettingsAvailable) {
                return
            }
            // Reads the field while holding the lock object, and skips the update when it is
            // already true.
            val enabled = synchronized(z9.g_2.b) { z9.g_2.c }
            if (enabled) {
                return
            }
            val task = x9.j(context).zzb()
            z9.j.f("Updating ad debug logging enablement.")
            // Passes the task on together with a label string naming this update step.
            zzcai.zza(task, "AdDebugLogUpdater.updateEnablement")
        }

    }

}
