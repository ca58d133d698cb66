package format

import android.content.Context
import java.text.DateFormat
import java.util.Date

// A time as date and time in the app's locale; style is a java.text.DateFormat date style (2 = MEDIUM).
fun formatTime(time: Long, context: Context, style: Int): String =
    DateFormat.getDateTimeInstance(style, DateFormat.SHORT, context.resources.configuration.locales[0]).format(Date(time))
