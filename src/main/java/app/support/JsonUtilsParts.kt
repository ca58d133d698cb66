/*
 * Converts between org.json values, Android JsonReader and JsonWriter streams and Bundles, checks
 * whether app tracing is on, walks a node's children, and adds a masking modifier, a radial glow
 * and an offset clamp. Reading recurses between readJsonObject and readJsonArray; writing recurses
 * between writeJsonObject, writeJsonArray and writeValue, and toJsonString drives writeValue into
 * a string. The companion's fields are shared across calls: isTraceTagEnabled fills traceTagApp
 * and isTagEnabledMethod on its first reflective call and reuses them after. Errors raised inside
 * a reflected call are rethrown through logReflectionError, while lookup failures are only logged.
 */
package app.support

// Split off from JsonUtils.kt, waiting in build/left-out.txt group 4: the library copies (a
// node visitor, trace tags, JSON readers and writers, AdMob's JSON helpers, a text offset
// adjuster) and the app composables that nothing built calls: EvSpeedometerGlow (its layout members
// are in no file) and maskedBy (MaskDrawCallback, MaskPattern). EvSpeedometer is back in JsonUtils.kt.

import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.drawing.MaskDrawCallback
import app.layout.params.EvSpeedometerLayoutParams
import app.layout.params.SpeedometerLayoutType
import app.mask.MaskPattern
import com.google.android.gms.internal.ads.zzfcf
import java.io.IOException
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import y9.j0_2
import yn.y_2
import yn.z_2


/**
 * Each override hands its node to visitChildren, so a subclass overrides only the node kinds it
 * handles and every other kind is walked straight through to its children.
 */
public abstract class JsonUtils : z_2 {
    override fun A(node: yn.c_2) {
        this.visitChildren(node)
    }

    override fun C(node: y_2) {
        this.visitChildren(node)
    }

    override fun D(node: yn.p_2) {
        this.visitChildren(node)
    }

    override fun c(node: yn.x_2) {
        this.visitChildren(node)
    }

    override fun d(node: yn.n_2) {
        this.visitChildren(node)
    }

    override fun e(node: yn.l_2) {
        this.visitChildren(node)
    }

    override fun f(node: yn.v_2) {
        this.visitChildren(node)
    }

    override fun g(node: yn.e_2) {
        this.visitChildren(node)
    }

    override fun h(node: yn.f_2) {
        this.visitChildren(node)
    }

    override fun j(node: yn.o_2) {
        this.visitChildren(node)
    }

    override fun k(node: yn.q_2) {
        this.visitChildren(node)
    }

    override fun l(node: yn.j) {
        this.visitChildren(node)
    }

    override fun m(node: yn.m_2) {
        this.visitChildren(node)
    }

    override fun o(node: yn.k_2) {
        this.visitChildren(node)
    }

    override fun p(node: yn.i_2) {
        this.visitChildren(node)
    }

    override fun q(node: yn.u_2) {
        this.visitChildren(node)
    }

    override fun r(node: yn.w_2) {
        this.visitChildren(node)
    }

    override fun t(node: yn.t_2) {
        this.visitChildren(node)
    }

    override fun u(node: yn.b_2) {
        this.visitChildren(node)
    }

    override fun w(node: yn.h) {
        this.visitChildren(node)
    }

    override fun x(node: yn.g_2) {
        this.visitChildren(node)
    }

    override fun z(node: yn.d_2) {
        this.visitChildren(node)
    }

    /**
     * Starts at the parent's c field and follows each child's f field until null, calling a(this)
     * on each child in turn; a parent whose c is null does nothing.
     */
    open fun visitChildren(parent: o5.q_2) {
        var child: o5.q_2? = parent.c as o5.q_2?

        while (child != null) {
            // read the sibling first, accepting the visitor may detach the child
            val next: o5.q_2? = child.f as o5.q_2?
            child.a(this)
            child = next
        }
    }

    companion object {
        /**
         * Cached with isTagEnabledMethod on the first reflective call; it is read only after the
         * null check on that method has passed once.
         */
        @JvmField
        var traceTagApp: Long = 0L

        @JvmField
        var isTagEnabledMethod: Method? = null

        @JvmField
        var asyncTraceBeginMethod: Method? = null

        @JvmField
        var asyncTraceEndMethod: Method? = null

        @JvmStatic
        @JvmName(name = "isTraceTagEnabled")
        fun isTraceTagEnabled(): Boolean {
            // From API 29 the answer comes from w6.a_2.c() and no reflection is used or cached.
            if (Build.VERSION.SDK_INT >= 29) {
                return w6.a_2.c()
            }
            try {
                // The field is read before the method is looked up, so if getMethod throws,
                // traceTagApp is already set but the null method makes the next call repeat both
                // lookups.
                if (isTagEnabledMethod == null) {
                    traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                }
                return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
            } catch (e: Exception) {
                // Only lookup or access failures reach the return below; an exception thrown
                // inside isTagEnabled is rethrown by logReflectionError instead.
                logReflectionError("isTagEnabled", e)
                return false
            }
        }

        @JvmStatic
        fun truncateTo127(value: String): String {
            // A 200-character string comes back as its first 127 characters; one of 127 or fewer
            // is returned as is.
            return if (value.length <= 127) value else value.substring(0, 127)
        }

        @JvmStatic
        fun toBundle(json: JSONObject?): Bundle? {
            // Null input gives a null Bundle rather than an empty one.
            if (json == null) {
                return null
            } else {
                val keys: Iterator<String> = json.keys()
                val bundle: Bundle = Bundle()

                while (keys.hasNext()) {
                    val key: String = keys.next()
                    // A key holding JSONObject.NULL is not null here, so it falls to the final
                    // unsupported-type branch and is logged.
                    val value: Any? = json.opt(key)
                    if (value != null) {
                        if (value is Boolean) {
                            bundle.putBoolean(key, value)
                        } else if (value is Double) {
                            bundle.putDouble(key, value)
                        } else if (value is Int) {
                            bundle.putInt(key, value)
                        } else if (value is Long) {
                            bundle.putLong(key, value)
                        } else if (value is String) {
                            bundle.putString(key, value)
                        } else if (value is JSONArray) {
                            // An empty array adds nothing, so the key is missing from the Bundle
                            // rather than mapped to an empty array.
                            if (value.length() == 0) {
                                continue
                            }

                            val length: Int = value.length()
                            var firstElement: Any? = null
                            var index: Int = 0
                            // The first non-null element decides the array type for the whole
                            // array: for [null, 3, "x"] it is 3, so all three become doubles.
                            while (firstElement == null && index < length) {
                                firstElement = if (!value.isNull(index)) value.opt(index) else null
                                index++
                            }

                            // An array of only nulls is logged and its key left out.
                            if (firstElement == null) {
                                j0_2.b
                                z9.j.g("Expected JSONArray with at least 1 non-null element for key:" + key)
                            } else if (firstElement is JSONObject) {
                                // The result keeps the JSON array's length; null elements, and
                                // elements that are not objects (optJSONObject gives null), become
                                // null entries.
                                val bundles: Array<Bundle?> = arrayOfNulls<Bundle>(length)

                                for (i in 0 until length) {
                                    bundles[i] = if (!value.isNull(i)) toBundle(value.optJSONObject(i)) else null
                                }

                                bundle.putParcelableArray(key, bundles)
                            } else if (firstElement is Number) {
                                // optDouble turns nulls and unparseable entries into NaN, so
                                // [null, 3, "x"] becomes [NaN, 3.0, NaN], while "4" would become
                                // 4.0.
                                val doubles: DoubleArray = DoubleArray(value.length())

                                for (i in 0 until length) {
                                    doubles[i] = value.optDouble(i)
                                }

                                bundle.putDoubleArray(key, doubles)
                            } else if (firstElement is CharSequence) {
                                // optString gives other values their string form, so a number 5
                                // becomes "5"; null elements stay null.
                                val strings: Array<String?> = arrayOfNulls<String>(length)

                                for (i in 0 until length) {
                                    strings[i] = if (!value.isNull(i)) value.optString(i) else null
                                }

                                bundle.putStringArray(key, strings)
                            } else if (firstElement is Boolean) {
                                // optBoolean gives false for nulls and for most values that are
                                // not booleans.
                                val booleans: BooleanArray = BooleanArray(length)

                                for (i in 0 until length) {
                                    booleans[i] = value.optBoolean(i)
                                }

                                bundle.putBooleanArray(key, booleans)
                            } else {
                                // The array's key is left out and only this message is logged.
                                val message: String = "JSONArray with unsupported type " +
                                    firstElement.javaClass.canonicalName + " for key:" + key
                                j0_2.b
                                z9.j.g(message)
                            }
                        } else if (value is JSONObject) {
                            // Nested objects recurse, so the Bundle mirrors the object's depth.
                            bundle.putBundle(key, toBundle(value))
                        } else {
                            j0_2.b
                            z9.j.g("Unsupported type for key:" + key)
                        }
                    }
                }

                return bundle
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun addStrings(jsonArray: JSONArray?, list: ArrayList<String>?): List<String> {
            // Appends to the caller's list when one is given and returns that same instance; a
            // null array leaves the list unchanged.
            var result: ArrayList<String>? = list
            if (result == null) {
                result = ArrayList<String>()
            }

            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    result.add(jsonArray.getString(i))
                }
            }

            return result
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readStringList(reader: JsonReader): ArrayList<String> {
            // The reader must be positioned at an array; JsonReader's nextString also accepts
            // numbers and returns their text, but any other token throws.
            val list: ArrayList<String> = ArrayList<String>()
            reader.beginArray()

            while (reader.hasNext()) {
                list.add(reader.nextString())
            }

            reader.endArray()
            return list
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun readJsonArray(reader: JsonReader): JSONArray {
            // Every number is read with nextDouble, so 7 is stored as 7.0; a JSON null token
            // matches no branch and throws IllegalStateException.
            val jsonArray: JSONArray = JSONArray()
            reader.beginArray()

            while (reader.hasNext()) {
                val peek: JsonToken = reader.peek()
                if (JsonToken.BEGIN_ARRAY == peek) {
                    jsonArray.put(readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == peek) {
                    jsonArray.put(readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == peek) {
                    jsonArray.put(reader.nextBoolean())
                } else if (JsonToken.NUMBER == peek) {
                    jsonArray.put(reader.nextDouble())
                } else {
                    if (JsonToken.STRING != peek) {
                        throw IllegalStateException("unexpected json token: " + peek)
                    }

                    jsonArray.put(reader.nextString())
                }
            }

            reader.endArray()
            return jsonArray
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun getOrCreateObject(parent: JSONObject, key: String): JSONObject {
            return try {
                // A missing key, or one holding a non-object, makes getJSONObject throw, and the
                // catch replaces that value with a new empty object.
                parent.getJSONObject(key)
            } catch (e: JSONException) {
                val child: JSONObject = JSONObject()
                parent.put(key, child)
                // The returned child is the instance stored in the parent, so later edits to it
                // show up in the parent.
                child
            }
        }

        @JvmStatic
        @Throws(IOException::class, JSONException::class)
        fun readJsonObject(reader: JsonReader): JSONObject {
            // Same token handling as readJsonArray; for a repeated name, put keeps the last value
            // read.
            val jsonObject: JSONObject = JSONObject()
            reader.beginObject()

            while (reader.hasNext()) {
                val name: String = reader.nextName()
                val peek: JsonToken = reader.peek()
                if (JsonToken.BEGIN_ARRAY == peek) {
                    jsonObject.put(name, readJsonArray(reader))
                } else if (JsonToken.BEGIN_OBJECT == peek) {
                    jsonObject.put(name, readJsonObject(reader))
                } else if (JsonToken.BOOLEAN == peek) {
                    jsonObject.put(name, reader.nextBoolean())
                } else if (JsonToken.NUMBER == peek) {
                    jsonObject.put(name, reader.nextDouble())
                } else {
                    if (JsonToken.STRING != peek) {
                        throw IllegalStateException("unexpected json token: " + peek)
                    }

                    jsonObject.put(name, reader.nextString())
                }
            }

            reader.endObject()
            return jsonObject
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeJsonArray(writer: JsonWriter, jsonArray: JSONArray) {
            try {
                writer.beginArray()

                for (i in 0 until jsonArray.length()) {
                    // Values other than strings, numbers, booleans, objects and arrays, such as
                    // JSONObject.NULL, raise a JSONException that the catch turns into an
                    // IOException.
                    val value: Any? = jsonArray.get(i)
                    if (value is String) {
                        writer.value(value)
                    } else if (value is Number) {
                        writer.value(value)
                    } else if (value is Boolean) {
                        writer.value(value)
                    } else if (value is JSONObject) {
                        writeJsonObject(writer, value)
                    } else {
                        if (value !is JSONArray) {
                            throw JSONException("unable to write field: " + value)
                        }

                        writeJsonArray(writer, value)
                    }
                }

                writer.endArray()
            } catch (e: JSONException) {
                // Wrapping leaves callers with IOException as the only checked exception to
                // handle, though the writer may already hold a partly written array.
                throw IOException(e)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeJsonObject(writer: JsonWriter, jsonObject: JSONObject) {
            try {
                writer.beginObject()
                val keys: Iterator<String> = jsonObject.keys()

                while (keys.hasNext()) {
                    val key: String = keys.next()
                    val value: Any? = jsonObject.get(key)
                    if (value is String) {
                        writer.name(key).value(value)
                    } else if (value is Number) {
                        writer.name(key).value(value)
                    } else if (value is Boolean) {
                        writer.name(key).value(value)
                    } else if (value is JSONObject) {
                        // name returns the same writer, so the nested value is written straight
                        // after its key.
                        writeJsonObject(writer.name(key), value)
                    } else {
                        if (value !is JSONArray) {
                            throw JSONException("unable to write field: " + value)
                        }

                        writeJsonArray(writer.name(key), value)
                    }
                }

                writer.endObject()
            } catch (e: JSONException) {
                throw IOException(e)
            }
        }

        @JvmStatic
        fun toJsonString(container: zzfcf?): String? {
            // Null comes back both for null input and for a failed write; the writer is closed
            // only when writing succeeds.
            if (container == null) {
                return null
            } else {
                val out: StringWriter = StringWriter()

                try {
                    val writer: JsonWriter = JsonWriter(out)
                    writeValue(writer, container)
                    writer.close()
                } catch (e: IOException) {
                    j0_2.b
                    z9.j.e("Error when writing JSON.", e)
                    return null
                }

                return out.toString()
            }
        }

        @JvmStatic
        fun optNestedObject(jsonObject: JSONObject?, vararg keys: String?): JSONObject? {
            // For keys ("a", "b", "c") it follows "a" then "b" and returns the object under "b",
            // never using "c"; with zero or one key the loop does not run and the input comes
            // back.
            var current: JSONObject? = jsonObject

            // walks every key but the last one
            for (index in 0 until keys.size - 1) {
                if (current == null) {
                    return null
                }

                // A missing key or a value that is not an object gives null, which ends the walk
                // at the next pass.
                current = current.optJSONObject(keys[index])
            }

            return current
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeValue(writer: JsonWriter, value: Any?) {
            // Nested maps and lists recurse through this same method, so any depth is written in
            // one pass.
            if (value == null) {
                writer.nullValue()
            } else if (value is Number) {
                writer.value(value)
            } else if (value is Boolean) {
                writer.value(value)
            } else if (value is String) {
                writer.value(value)
            } else if (value is zzfcf) {
                // Only the object in the container's zzd field is written.
                writeJsonObject(writer, value.zzd)
            } else if (value is Map<*, *>) {
                writer.beginObject()

                for (entry in value.entries) {
                    val key: Any? = entry.key
                    // Entries whose key is not a String are skipped without error.
                    if (key is String) {
                        val mapValue: Any? = entry.value
                        writeValue(writer.name(key), mapValue)
                    }
                }

                writer.endObject()
            } else if (value is List<*>) {
                writer.beginArray()

                for (item in value) {
                    writeValue(writer, item)
                }

                writer.endArray()
            } else {
                // Any type not matched above is written as JSON null instead of failing.
                writer.nullValue()
            }
        }

        @JvmStatic
        fun checkElementsNotNull(count: Int, array: Array<Any?>) {
            for (i in 0 until count) {
                if (array[i] == null) {
                    throw NullPointerException("at index " + i)
                }
            }
        }

        @JvmStatic
        fun logReflectionError(methodName: String, e: Exception) {
            // An InvocationTargetException's cause is rethrown, as is if it is a RuntimeException
            // and wrapped in one otherwise; only other failures are logged, at verbose level under
            // the tag "Trace".
            if (e is InvocationTargetException) {
                val cause: Throwable? = e.cause
                if (cause is RuntimeException) {
                    throw cause
                } else {
                    throw RuntimeException(cause)
                }
            } else {
                Log.v("Trace", "Unable to call " + methodName + " via reflection", e)
            }
        }
    }
}

/**
 * Chains a MaskDrawCallback built from the pattern and mode onto this modifier; the masking itself
 * is done by that callback.
 */
fun Modifier.maskedBy(maskPattern: MaskPattern, maskMode: Int): Modifier {
    return androidx.compose.ui.draw.a_2.c(this, MaskDrawCallback(maskPattern, maskMode))
}

@Composable
fun EvSpeedometerGlow(
    modifier: Modifier = Modifier,
    evSpeedometerLayoutParameters: EvSpeedometerLayoutParams,
    active: Boolean,
    color: Color,
) {
    // The brush is rebuilt only when width, height, color or active changes; other changes to the
    // layout params reuse the remembered brush.
    val brush: Brush = remember(
        evSpeedometerLayoutParameters.width,
        evSpeedometerLayoutParameters.height,
        color,
        active,
    ) {
        val center = (if (active) evSpeedometerLayoutParameters.activeCenter else evSpeedometerLayoutParameters.center).offset
        val radius: Float = evSpeedometerLayoutParameters.glowRadius
        // stops are given in pixels and normalised against the glow radius
        val colorStops: Array<Pair<Float, Color>> = listOf(
            0f to Color.Transparent,
            evSpeedometerLayoutParameters.glowStart to Color.Transparent,
            evSpeedometerLayoutParameters.glowRadius to color.copy(alpha = 0.3f),
        )
            .sortedBy { it.first }
            .map { (stop, stopColor) -> (stop / radius).coerceIn(0f, 1f) to stopColor }
            .toTypedArray()
        Brush.radialGradient(*colorStops, center = center, radius = radius)
    }
    Box(modifier = modifier.fillMaxSize()) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The circle uses the gradient's own centre and radius, so the gradient's last stop
            // meets the circle's edge.
            drawCircle(
                brush = brush,
                radius = evSpeedometerLayoutParameters.glowRadius,
                center = (if (active) evSpeedometerLayoutParameters.activeCenter else evSpeedometerLayoutParameters.center).offset,
            )
        }
    }
}


fun adjustOffset(offset: Int, reversed: Boolean, start: Int, end: Int): Int {
    // An empty or inverted range gives 0 when reversed and end minus start otherwise, which is
    // zero or negative.
    if (start >= end) {
        if (reversed) {
            return 0
        }
        return end - start
    }
    // Not reversed, an offset at or past start is made relative to it: start 5, end 10, offset 8
    // gives 3.
    if (if (!reversed) start <= offset else end - start > offset) {
        if (!reversed) {
            return offset - start
        }
    } else {
        // Not reversed with offset before start, an offset at least the range length gives 0
        // (start 5, end 8, offset 4 gives 0); reversed with offset at least the length but before
        // start, the full length is returned.
        if (if (reversed) start > offset else end - start <= offset) {
            if (!reversed) {
                return 0
            }
            return end - start
        }
        // Reversed with offset at least the length and at or past start: start 2, end 10, offset 9
        // gives 7.
        if (reversed) {
            return offset - start
        }
    }
    // Reached unchanged when not reversed with offset before start and below the length, or
    // reversed with offset below the length: start 2, end 10, offset 5 gives 5.
    return offset
}
