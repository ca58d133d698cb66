/*
 * Reads fields from a size-prefixed parcel layout in which each field begins with an int header
 * carrying its size. Fixed-size readers check that size before reading. Variable-size readers note
 * the position after the size and jump to that position plus the size once the payload is read, so
 * a reader that consumes fewer bytes still leaves the parcel at the next header. readObjectHeader
 * returns an object's end offset, which enforceFullyRead compares with the final position.
 */
package app.parcel

// Split out of SafeParcelReader.kt (an R8 merge): its library members, copies of play-services'
// SafeParcelReader and DynamiteModule loader, Compose's scroll-capture semantics walk, Markwon's
// span width, EdgeEffect fling absorption, kotlinx-serialization descriptor factories and
// pointer-input helpers. Nothing in the app calls them; the served libraries hold them (group 2).

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.text.Layout
import android.text.Spanned
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.billing.BillingViewModel
import ui.layout.CallbackAdapter
import app.collections.Listener
import app.composables.ComposableLambdas
import app.descriptors.Descriptor
import app.dynamite.DynamiteLoadException
import app.dynamite.ModuleValueGetter
import app.factories.ViewModelFactories
import app.foundation.FlingConstants
import app.foundation.ScrollPositionState
import app.geometry.RectConversions
import app.graphics.PaintProvider
import app.historydetail.MetricRowUpdate
import app.historydetail.TrackInfoCard
import app.insets.InsetsHolder
import app.insets.InsetsModifiers
import app.journey4.JourneyViewModel
import app.lambdas.ScopedBlock
import app.lambdas.SettingsGraphBuilder
import app.layout.NodeCoordinator
import app.coroutine4.AppPalette
import app.material.Cards
import app.material.HostState
import app.coroutine4.LocalPalette
import app.maps2.MapsSupport
import app.measure.WindowInsets2
import app.modules.ModuleLoader
import app.navhost.NavHosts
import app.navigation.NavHostController
import app.overscroll.EdgeEffectDistance
import app.pointer.DispatchMode
import app.pointer.Flow
import app.pointer.InputScope
import app.pointer.InputScopeImpl
import app.pointer.Subscriber
import app.state.ComposeEmpty
import app.state.EmptyComposerValue
import app.runtime.RestartScope
import app.runtime.UiComposer
import app.safeparcel.ParcelReadException
import app.screens.RecomposeBlock
import app.semantics.AccessibilityActionKeys
import app.semantics.AccessibilityKeys
import app.semantics.AccessibilityNode
import app.semantics.AccessibilityNodes
import app.semantics.ProgressRangeInfo
import app.spans.LayoutSpan
import app.spans.TextViewSpan
import axis.FloatWrapper
import app.strings.ToStringHelper
import app.compose.screens.SummaryContentLambda
import app.text.ComposeUtils
import app.transitions.SettingsTransition
import app.unit.BoundsRect
import app.unit.ScreenDensity
import app.viewmodel.CompositionLocals
import app.viewmodels.ViewModelLoader
import luo.gpstracker.defaults.types.ActivityType
import java.math.BigDecimal
import java.math.BigInteger
import kotlin.coroutines.coroutineContext

object SafeParcelReaderLibrary {
    /**
     * A size of zero encodes null. Any other size must be exactly 8, so a malformed field throws
     * ParcelReadException instead of reading into the next field.
     */
    @JvmStatic
    fun readNullableDouble(header: Int, parcel: Parcel): Double? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize == 0) {
            return null
        }
        this.validateSize(parcel, readHeaderSize, 8)
        return java.lang.Double.valueOf(parcel.readDouble())
    }

    /**
     * This is the non-null variant: the header size must be 4, otherwise it throws before the
     * float is read.
     */
    @JvmStatic
    fun readFloat(header: Int, parcel: Parcel): Float {
        this.validateHeaderSize(parcel, header, 4)
        return parcel.readFloat()
    }

    @JvmStatic
    fun readNullableFloat(header: Int, parcel: Parcel): Float? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize == 0) {
            return null
        }
        this.validateSize(parcel, readHeaderSize, 4)
        return java.lang.Float.valueOf(parcel.readFloat())
    }

    /**
     * The position is captured after readHeaderSize has consumed any extended size int. The jump
     * afterwards therefore lands just past this field, whatever readStrongBinder consumed.
     */
    @JvmStatic
    fun readBinder(header: Int, parcel: Parcel): IBinder? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val readStrongBinder: IBinder? = parcel.readStrongBinder()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return readStrongBinder
    }

    /**
     * The header size must be 4. With an extended header, the size int is consumed before the
     * value is read.
     */
    @JvmStatic
    fun readInt(header: Int, parcel: Parcel): Int {
        this.validateHeaderSize(parcel, header, 4)
        return parcel.readInt()
    }

    /**
     * A zero size returns null without reading a value; a non-zero size must be 4.
     */
    @JvmStatic
    fun readNullableInt(header: Int, parcel: Parcel): Int? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize == 0) {
            return null
        }
        this.validateSize(parcel, readHeaderSize, 4)
        return Integer.valueOf(parcel.readInt())
    }

    /**
     * The header size must be 8, matching a parcel long.
     */
    @JvmStatic
    fun readLong(header: Int, parcel: Parcel): Long {
        this.validateHeaderSize(parcel, header, 8)
        return parcel.readLong()
    }

    /**
     * A zero size returns null; otherwise the size must be 8.
     */
    @JvmStatic
    fun readNullableLong(header: Int, parcel: Parcel): Long? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize == 0) {
            return null
        }
        this.validateSize(parcel, readHeaderSize, 8)
        return java.lang.Long.valueOf(parcel.readLong())
    }

    // The field size sits in the upper 16 bits of the header; if they are all set, the next int holds it.
    @JvmStatic
    fun readHeaderSize(header: Int, parcel: Parcel): Int {
        // The mask keeps the upper 16 bits. A header of 0x00080003 gives size 8 with no further
        // read. A header of 0xFFFF0003 takes the size from the next int, which moves the parcel 4
        // bytes further.
        return if ((header and -0x10000) != -0x10000) {
            (header shr 16).toChar().code
        } else {
            parcel.readInt()
        }
    }

    /**
     * This may only be called right after the header int has been read, because the size, and any
     * extended size int, must be next in the parcel.
     */
    @JvmStatic
    fun skipField(header: Int, parcel: Parcel) {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        parcel.setDataPosition(readHeaderSize + dataPosition)
    }

    /**
     * Each create…Descriptor function here only wraps the given name in a Descriptor. They differ
     * only in name.
     */
    @JvmStatic
    fun createNamedDescriptor(name: String): Descriptor {
        return Descriptor(name)
    }

    @JvmStatic
    fun createLabelDescriptor(name: String): Descriptor {
        return Descriptor(name)
    }

    /**
     * Returns the absolute offset at which the object's fields end. Example: a data position of 12
     * after the header and a size of 40 give 52, provided dataSize is at least 52.
     */
    @JvmStatic
    fun readObjectHeader(parcel: Parcel): Int {
        val dataSize: Int = parcel.dataSize()
        val readInt: Int = parcel.readInt()
        val readHeaderSize: Int = this.readHeaderSize(readInt, parcel)
        val dataPosition: Int = parcel.dataPosition()
        // The size has already been read at this point, so a wrong marker throws after the parcel
        // has advanced past any extended size int.
        if ((readInt and 65535).toChar() != '\u4f45') {
            throw ParcelReadException("Expected object header. Got 0x".plus(Integer.toHexString(readInt)), parcel)
        }
        val end: Int = dataPosition + readHeaderSize
        // If end is less than dataPosition, the size was large enough to overflow int. If end
        // exceeds dataSize, the size claims more bytes than the parcel holds.
        if (end < dataPosition || end > dataSize) {
            throw ParcelReadException(ToStringHelper.formatRange(dataPosition, end, "Size read is invalid start=", " end="), parcel)
        }
        return end
    }

    // Walks the node tree depth-first and reports every visible node that can scroll, then descends into it.
    @JvmStatic
    fun forEachSemanticsNode(semanticsNode: AccessibilityNode, depth: Int, callback: CallbackAdapter) {
        // Children are appended to the end and popped from the end, so the last child of each node
        // is examined first.
        val stack: Listener = Listener(arrayOfNulls<AccessibilityNode>(16))
        var children: List<AccessibilityNode> = semanticsNode.children(false, false)
        outer@ while (true) {
            stack.addAll(stack.size, children)
            while (true) {
                if (stack.size == 0) {
                    return
                }
                val node: AccessibilityNode = stack.removeAt(stack.size - 1) as AccessibilityNode
                val hidden: Boolean = AccessibilityNodes.isHidden(node)
                val props = node.config.props
                // A node that fails either hidden check is dropped together with its whole
                // subtree.
                if (!hidden && !props.contains(AccessibilityKeys.hidden)) {
                    val coordinator: NodeCoordinator = node.coordinator()
                        ?: throw ToStringHelper.createIllegalState("Expected semantics node to have a coordinator.")
                    val bounds: BoundsRect = RectConversions.toBoundsRect(WindowInsets2.bounds(coordinator))
                    // Nodes with empty or inverted bounds are also dropped with their subtree.
                    if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                        val scrollAction = props.get(AccessibilityActionKeys.scrollBy) as Function2<*, *, *>?
                        val progressRangeInfo = props.get(AccessibilityKeys.scrollRange) as ProgressRangeInfo?
                        if (scrollAction != null && progressRangeInfo != null && (progressRangeInfo.maxValue.invoke() as Number).toFloat() > 0.0f) {
                            val nextDepth: Int = depth + 1
                            callback.invoke(Event(node, nextDepth, bounds, coordinator))
                            // Recursion walks the reported node's subtree one level deeper. The
                            // continue skips pushing its children here, so they are not visited
                            // twice.
                            forEachSemanticsNode(node, nextDepth, callback)
                            continue
                        }
                        // A visible node that cannot scroll pushes its children and restarts the
                        // outer loop at the same depth.
                        children = node.children(false, false)
                        continue@outer
                    }
                }
            }
        }
    }

    /**
     * Prefers the width of a Layout held by the first LayoutSpan, then the inner width of a
     * TextView held by the first TextViewSpan, and finally the canvas width. A span whose
     * reference returns null falls through to the next source. Example: a TextView 400 wide with
     * paddings 16 and 24 gives 360.
     */
    @JvmStatic
    fun measureTextWidth(canvas: Canvas, charSequence: CharSequence): Int {
        if (charSequence is Spanned) {
            val spanned: Spanned = charSequence
            val spans: Array<LayoutSpan>? = spanned.getSpans(0, spanned.length, LayoutSpan::class.java)
            val layout: Layout? = if (spans != null && spans.isNotEmpty()) spans[0].reference.get() as Layout? else null
            if (layout != null) {
                return layout.width
            }
            val spans2: Array<TextViewSpan>? = spanned.getSpans(0, spanned.length, TextViewSpan::class.java)
            val textView: TextView? = if (spans2 != null && spans2.isNotEmpty()) spans2[0].reference.get() as TextView? else null
            if (textView != null) {
                return textView.width - textView.paddingLeft - textView.paddingRight
            }
        }
        return canvas.width
    }

    /**
     * Takes a size that has already been read. The exception message holds the expected size, the
     * actual size, and the actual size in hex.
     */
    @JvmStatic
    fun validateSize(parcel: Parcel, size: Int, expected: Int) {
        if (size != expected) {
            throw ParcelReadException(ComposeUtils.concatMessage(Integer.toHexString(size), ")", ToStringHelper.formatSizes("Expected size ", expected, " got ", " (0x", size)), parcel)
        }
    }

    /**
     * Any exception from loading the module, instantiating className, or the getter is wrapped in
     * a new DynamiteLoadException. This includes the DynamiteLoadException that loadDynamiteModule
     * itself throws.
     */
    @Throws(DynamiteLoadException::class)
    @JvmStatic
    fun loadDynamiteValue(context: Context, className: String, getter: ModuleValueGetter): Any? {
        try {
            return getter.get(loadDynamiteModule(context).instantiate(className))
        } catch (e: Exception) {
            throw DynamiteLoadException(e)
        }
    }

    /**
     * Unlike validateSize, this reads the size from the header itself and consumes the extended
     * size int when one is present.
     */
    @JvmStatic
    fun validateHeaderSize(parcel: Parcel, header: Int, expected: Int) {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize != expected) {
            throw ParcelReadException(ComposeUtils.concatMessage(Integer.toHexString(readHeaderSize), ")", ToStringHelper.formatSizes("Expected size ", expected, " got ", " (0x", readHeaderSize)), parcel)
        }
    }

    /**
     * The module is loaded by its name with ModuleLoader.loadStrategy, and any failure is wrapped
     * in DynamiteLoadException.
     */
    @Throws(DynamiteLoadException::class)
    @JvmStatic
    fun loadDynamiteModule(context: Context): ModuleLoader {
        try {
            return ModuleLoader.load(context, ModuleLoader.loadStrategy, "com.google.android.gms.ads.dynamite")
        } catch (e: Exception) {
            throw DynamiteLoadException(e)
        }
    }


    // ActivityHeader was split out into ActivityHeader.kt, which builds.

    // SettingsNavGraph was split out into SettingsNavGraph.kt, which builds.

    // Absorbs the fling into the edge effect when its projected distance does not exceed the effect's scaled distance.
    @JvmStatic
    fun absorbEdgeEffect(edgeEffect: EdgeEffect, velocity: Float, threshold: Float, screenDensity: ScreenDensity): Float {
        val friction: Float = FlingConstants.friction
        // The coefficient grows linearly with screen density, so the same velocity projects a
        // shorter distance on a denser screen.
        val physicalCoefficient: Double = (screenDensity.density() * 386.0878f * 160.0f * 0.84f).toDouble()
        val scaledVelocity: Double = (Math.abs(velocity) * 0.35f).toDouble()
        val coefficient: Double = friction * physicalCoefficient
        // The distance equals coefficient × (0.35·|velocity| / coefficient) raised to
        // decelerationRate / decelerationRateMinusOne, computed through log and exp. The sign of
        // velocity does not affect it.
        val log: Double = Math.log(scaledVelocity / coefficient)
        val distance: Float =
            (Math.exp(FlingConstants.decelerationRate / FlingConstants.decelerationRateMinusOne * log) * coefficient).toFloat()
        val i: Int = Build.VERSION.SDK_INT
        // Below API 31 the effect's distance counts as 0, so only a projected distance of 0 or
        // less is absorbed.
        if (distance <= (if (i >= 31) EdgeEffectDistance.distance(edgeEffect) else 0.0f) * threshold) {
            val rounded: Int = MapsSupport.roundToInt(velocity)
            // On API 31 and later the effect always absorbs the rounded velocity. Earlier versions
            // absorb only when the effect is finished. Both return the full velocity, while a
            // fling that travels beyond the limit returns 0.
            if (i >= 31) {
                edgeEffect.onAbsorb(rounded)
                return velocity
            }
            if (edgeEffect.isFinished) {
                edgeEffect.onAbsorb(rounded)
            }
            return velocity
        }
        return 0.0f
    }

    @JvmStatic
    fun createEmptyState(): FloatWrapper {
        return FloatWrapper(0)
    }

    // Keeps awaiting while any subscriber is still active.
    @JvmStatic
    suspend fun dispatchToSubscribers(flow: Flow, mode: DispatchMode) {
        // Starting from the host's current subscribers makes the function return at once when none
        // is active. Each await result replaces the list that is checked next.
        var subscribers: List<Subscriber> = flow.host.current.subscribers
        while (subscribers.any { it.active }) {
            subscribers = flow.await(mode).subscribers
        }
    }

    /**
     * Wraps block together with the caller's coroutine context before handing it to the handler.
     * The scope must be an InputScopeImpl, or the cast throws.
     */
    @JvmStatic
    suspend fun runInScope(scope: InputScope, block: Function2<Any?, Any?, Any?>) {
        val scopedBlock = ScopedBlock(coroutineContext, block, null)
        (scope as InputScopeImpl).runWithHandler(scopedBlock)
    }

    @JvmStatic
    fun createTitleDescriptor(name: String): Descriptor {
        return Descriptor(name)
    }

    /**
     * The payload is the unscaled value as a two's-complement byte array followed by the int
     * scale. For example, the bytes 0x04 0xD2 with scale 2 give 12.34.
     */
    @JvmStatic
    fun readBigDecimal(header: Int, parcel: Parcel): BigDecimal? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createByteArray: ByteArray? = parcel.createByteArray()
        val readInt: Int = parcel.readInt()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return BigDecimal(BigInteger(createByteArray!!), readInt)
    }

    /**
     * As with the other variable readers, the position is restored to just past the field,
     * whatever readBundle consumed.
     */
    @JvmStatic
    fun readBundle(header: Int, parcel: Parcel): Bundle? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val readBundle: Bundle? = parcel.readBundle()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return readBundle
    }

    /**
     * A zero size returns null. Otherwise the array's own length prefix and bytes are read, and
     * then the position jumps by the header size.
     */
    @JvmStatic
    fun readByteArray(header: Int, parcel: Parcel): ByteArray? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createByteArray: ByteArray? = parcel.createByteArray()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createByteArray
    }

    /**
     * Reads an int array with its own length prefix, then jumps past the field by the header size.
     */
    @JvmStatic
    fun readIntArray(header: Int, parcel: Parcel): IntArray? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createIntArray: IntArray? = parcel.createIntArray()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createIntArray
    }

    /**
     * The payload is a count followed by that many ints. A count of 0 or less gives an empty list,
     * because 0..-1 is an empty range.
     */
    @JvmStatic
    fun readIntArrayList(header: Int, parcel: Parcel): ArrayList<Int>? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val arrayList: ArrayList<Int> = ArrayList<Int>()
        val readInt: Int = parcel.readInt()
        for (index in 0..readInt - 1) {
            arrayList.add(Integer.valueOf(parcel.readInt()))
        }
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return arrayList
    }

    /**
     * The creator reads the object's payload itself. The jump afterwards keeps the parcel aligned
     * even if the creator reads less than the field's size.
     */
    @JvmStatic
    fun readParcelable(parcel: Parcel, header: Int, creator: Parcelable.Creator<*>): Parcelable? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createFromParcel: Parcelable? = creator.createFromParcel(parcel) as Parcelable?
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createFromParcel
    }

    /**
     * A zero size gives null, which differs from a present but empty string.
     */
    @JvmStatic
    fun readString(header: Int, parcel: Parcel): String? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val readString: String? = parcel.readString()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return readString
    }

    /**
     * Reads a string array with its own length prefix; the jump by the header size then sets the
     * final position.
     */
    @JvmStatic
    fun readStringArray(header: Int, parcel: Parcel): Array<String?>? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createStringArray: Array<String?>? = parcel.createStringArray()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createStringArray
    }

    /**
     * Same as readStringArray, but the result is an ArrayList.
     */
    @JvmStatic
    fun readStringArrayList(header: Int, parcel: Parcel): ArrayList<String?>? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createStringArrayList: ArrayList<String?>? = parcel.createStringArrayList()
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createStringArrayList
    }

    /**
     * Each element is built by the creator, and the header-size jump sets the final position.
     */
    @JvmStatic
    fun <T> readTypedArray(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): Array<T?>? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createTypedArray: Array<T?>? = parcel.createTypedArray(creator)
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createTypedArray
    }

    /**
     * Same as readTypedArray, but the result is an ArrayList.
     */
    @JvmStatic
    fun <T> readTypedArrayList(parcel: Parcel, header: Int, creator: Parcelable.Creator<T>): ArrayList<T?>? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        val dataPosition: Int = parcel.dataPosition()
        if (readHeaderSize == 0) {
            return null
        }
        val createTypedArrayList: ArrayList<T?>? = parcel.createTypedArrayList(creator)
        parcel.setDataPosition(readHeaderSize + dataPosition)
        return createTypedArrayList
    }

    /**
     * Must be called after all of an object's fields have been read, using the end from
     * readObjectHeader. A position either short of or past that end throws.
     */
    @JvmStatic
    fun enforceFullyRead(end: Int, parcel: Parcel) {
        if (parcel.dataPosition() != end) {
            throw ParcelReadException(ToStringHelper.formatOverread(end, "Overread allowed size end="), parcel)
        }
    }

    @JvmStatic
    fun createUnitDescriptor(name: String): Descriptor {
        return Descriptor(name)
    }

    @JvmStatic
    fun createValueDescriptor(name: String): Descriptor {
        return Descriptor(name)
    }

    /**
     * Booleans are stored as 4-byte ints, and any non-zero value reads as true.
     */
    @JvmStatic
    fun readBoolean(header: Int, parcel: Parcel): Boolean {
        this.validateHeaderSize(parcel, header, 4)
        return parcel.readInt() != 0
    }

    /**
     * A zero size gives null; otherwise the size must be 4, and any non-zero int reads as true.
     */
    @JvmStatic
    fun readNullableBoolean(header: Int, parcel: Parcel): Boolean? {
        val readHeaderSize: Int = this.readHeaderSize(header, parcel)
        if (readHeaderSize == 0) {
            return null
        }
        this.validateSize(parcel, readHeaderSize, 4)
        return java.lang.Boolean.valueOf(parcel.readInt() != 0)
    }

    /**
     * The byte is stored in a 4-byte int and truncated to its low 8 bits; for example, 300 reads
     * as 44.
     */
    @JvmStatic
    fun readByte(header: Int, parcel: Parcel): Byte {
        this.validateHeaderSize(parcel, header, 4)
        return parcel.readInt().toByte()
    }

    /**
     * The header size must be 8, matching a parcel double.
     */
    @JvmStatic
    fun readDouble(header: Int, parcel: Parcel): Double {
        this.validateHeaderSize(parcel, header, 8)
        return parcel.readDouble()
    }
}
