package app.tracking

import android.os.Build
import android.util.TypedValue
import android.view.View
import conversion.UnitConverter
import kotlinx.coroutines.flow.FlowCollector
import app.ui.LogFormatter
import luo.gpstracker.location.LocationService
import luo.gpstracker.overlay.SpeedOverlayService
import session.RefreshReason
import session.SessionRepository
import session.SessionState
import app.activity.AppLanguage
import text.ToStringHelper
import app.ui6.CommonUtils
import java.util.concurrent.CancellationException

/**
 * One collector for many flows: kind picks the branch, and each branch casts receiver and value to
 * its own types, so a mismatched pair throws ClassCastException.
 */
class SuspendTask(
    private val receiver: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * A channel receiver always uses kind 7, which forwards each value to it unchanged.
     */
    constructor(channel: hi.v_2<*>) : this(channel, 7)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val this_ = receiver as LocationService
                val valueForLockscreen = value as DisplayData
                val title = String.format(
                    AppLanguage.getLocale(this_),
                    "%.1f %s",
                    UnitConverter.convertSpeed(valueForLockscreen.numeric.speed, valueForLockscreen.speedUnit),
                    valueForLockscreen.speedUnit.symbol,
                )
                val altitudeMeters = valueForLockscreen.numeric.altitude
                val altitudeUnit = valueForLockscreen.altitudeUnit
                // altitude is kept in meters
                val content = String.format(
                    AppLanguage.getLocale(this_),
                    "%.1f %s",
                    altitudeMeters / 1.0 * altitudeUnit.factor, altitudeUnit.symbol,
                )
                val km = ToStringHelper.concat(CommonUtils.formatDecimal(
                    1, 3, UnitConverter.convertDistance(valueForLockscreen.numeric.distance, valueForLockscreen.distanceUnit) * 0.001,
                ), " ", valueForLockscreen.distanceUnit.symbol)
                val duration = CommonUtils.formatTimeShort(valueForLockscreen.numeric.duration)
                val content2 = LogFormatter.concatToBuilder("\ud83d\udee3\ufe0f ", km, " | \ud83d\ude80 ", title, " | \ud83c\udfd4\ufe0f ")
                    .append(content).toString()
                this_.builder.setContentTitle("\ud83d\udd52 $duration")
                this_.builder.setContentText(content2)
                val newIcon = valueForLockscreen.activityType.getIconRes()
                // The small icon is only set again when the activity icon changes.
                if (newIcon != this_.notificationIcon) { this_.builder.setSmallIcon(newIcon); this_.notificationIcon = newIcon }
                // The fixed id 1 replaces the same notification on every emission.
                this_.notificationManager.notify(1, this_.builder.build())
            }
            1 -> {
                val provider = (receiver as k6.d_2).b
                // Throwing CancellationException ends collection once the source is marked
                // invalid.
                if (provider.a.b) throw CancellationException("PagingSource is invalid")
                provider.a()
            }
            2 -> {
                val scrollYDp = (value as Number).toFloat()
                (receiver as n2.g2_2).a.i(scrollYDp)
            }
            3 -> {
                val this_ = receiver as SessionRepository
                this_.state = value as SessionState
                // The state is stored before the refresh that reads its id.
                SessionRepository.refresh(this_, value.info.id, RefreshReason.GENERAL)
            }
            4  -> {
                val this_ = receiver as r0.j
                // This only runs on API 34 and above.
                if (Build.VERSION.SDK_INT >= 34) c3.b_2.l(this_.u(), this_.b as View)
            }
            5 -> {
                val trace = receiver as r4.z_2
                if (trace.h.h() !is r4.i0_2) r4.z_2.e(trace, true)
            }
            6 -> {
                (receiver as c9.u_2).b.f(value as hh.u_2)
                receiver.a_4.l(value)
            }
            7 -> (receiver as hi.v_2<Any?>).f(value)
            // hi.o_2 thrown by f is ignored.
            8 -> { try { (receiver as s5.o1_2).a.f(value as s5.a0_2) } catch (e: hi.o_2) { } }
            9 -> (receiver as hi.e_2).j(value as Unit)
            10 -> {
                val size = (value as Number).toInt()
                receiver as SpeedOverlayService
                // Unit 1 is dip, so at density 2.0 a size of 48 becomes 96 px.
                val dpToPxSize = TypedValue.applyDimension(1, size.toFloat(), receiver.resources.displayMetrics).toInt()
                receiver.params.width = dpToPxSize;
                receiver.params.height = dpToPxSize
                // The position is clamped again after the size changes, before the layout is
                // applied.
                receiver.params.x = receiver.clampX(receiver.params.x)
                receiver.params.y = receiver.clampY(receiver.params.y)
                receiver.windowManager.updateViewLayout(receiver.container, receiver.params)
            }
            11 -> { val nextState = value as s5.e_2; (receiver as t5.b_2).d.value = nextState }
            12 -> {
                val counter = receiver as b1.r1_2
                when (value) {
                    is z.l_2, is z.d_2 -> counter.i(counter.h() + 1)
                    is z.m_2, is z.e_2, is z.k_2 -> counter.i(counter.h() - 1)
                }
            }
            else -> {
                val amount = (value as Number).toFloat()
                val mutableStateHolder = receiver as b1.l1_2<jf.j?>
                val oldState = mutableStateHolder.value
                // With no state yet, the amount is dropped.
                if (oldState != null) {
                    // the state packs two floats into one long; only the upper one is shifted
                    val packed = oldState.a
                    // The amount is added to the upper float only. For example, with upper 10.0f,
                    // lower 4.0f and amount 2.5, the result is upper 12.5f and lower 4.0f.
                    val first = Float.fromBits((packed shr 32).toInt()) + amount
                    val second = Float.fromBits((packed and 0xffffffffL).toInt())
                    // The lower bits are masked so a negative lower float cannot sign-extend over
                    // the upper half.
                    val updated = (first.toBits().toLong() shl 32) or (second.toBits().toLong() and 0xffffffffL)
                    mutableStateHolder.value = jf.j(updated)
                }
            }
        }
    }
}
