package app.ui6

import android.content.Context
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

// Number and time formats shared by the screens and the tracking notification.
object CommonUtils {
    // value with minDigits to maxDigits decimals, without grouping: formatDecimal(1, 3, 2.5) is "2.5".
    @JvmStatic
    fun formatDecimal(minDigits: Int, maxDigits: Int, value: Double): String =
        NumberFormat.getInstance(Locale.getDefault()).apply {
            minimumFractionDigits = minDigits
            maximumFractionDigits = maxDigits
            isGroupingUsed = false
        }.format(value)

    // A duration in ms as hours, minutes and seconds: 3723000 is "01:02:03".
    @JvmStatic
    fun formatTimeShort(millis: Long): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }

    // A value rounded half up to scale decimals: roundToScale(4.567f, 2) is 4.57.
    @JvmStatic
    fun roundToScale(value: Float, scale: Int): BigDecimal = BigDecimal(value.toString()).setScale(scale, RoundingMode.HALF_UP)

    // A time in ms as a date in dateStyle (java.text.DateFormat's FULL 0 to SHORT 3) and its time,
    // short (hours and minutes) or medium (with seconds), in the app's locale.
    @JvmStatic
    fun formatDateTime(millis: Long, dateStyle: Int, shortTime: Boolean, context: Context): String =
        DateFormat.getDateTimeInstance(
            dateStyle, if (shortTime) DateFormat.SHORT else DateFormat.MEDIUM,
            context.resources.configuration.locales[0],
        ).format(Date(millis))

    // A fraction as a percentage in the default locale: formatPercent(0.25f) is "25%".
    @JvmStatic
    fun formatPercent(fraction: Float): String = NumberFormat.getPercentInstance(Locale.getDefault()).format(fraction)
}
