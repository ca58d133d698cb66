package app.util

import android.content.Context
import java.util.Locale

// Written from its call (app/backup/ui/BackupScreenKt.kt): a byte count with the given number of
// decimals, in units of 1000 (si) or 1024.
object FormatUtils {
    fun formatBytes(bytes: Long, decimals: Int, si: Boolean, context: Context): String {
        val unit = if (si) 1000.0 else 1024.0
        var value = bytes.toDouble()
        var index = 0
        val units = listOf("B", "KB", "MB", "GB", "TB", "PB", "EB")
        while (value >= unit && index < units.size - 1) {
            value /= unit
            index++
        }
        val locale = context.resources.configuration.locales[0] ?: Locale.getDefault()
        return String.format(locale, "%.${decimals}f %s", value, units[index])
    }
}
