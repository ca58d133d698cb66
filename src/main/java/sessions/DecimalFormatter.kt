/*
 * Adapts a java.text.DecimalFormat to ValueFormatter, ignoring the context, with equality and hash
 * taken from the wrapped formatter.
 */
package sessions

import java.text.DecimalFormat

class DecimalFormatter(val formatter: DecimalFormat) : ValueFormatter {

    override fun format(context: df.g_2, value: Double): String = formatter.format(value)

    override fun equals(other: Any?): Boolean =
        this === other || other is DecimalFormatter && this.formatter == other.formatter

    override fun hashCode(): Int = formatter.hashCode()
}
