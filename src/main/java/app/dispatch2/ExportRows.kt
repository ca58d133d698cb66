package app.dispatch2

import kotlin.jvm.internal.Ref
import org.dhatim.fastexcel.Worksheet

// A summary row of the journey spreadsheet: the label over the first three columns, the value over
// the other five; the row cursor moves on.
fun writeField(rowIndex: Ref.IntRef, sheet: Worksheet, label: String, value: String) {
    val row = rowIndex.element
    sheet.value(row, 0, label)
    sheet.range(row, 0, row, 2).merge()
    sheet.value(row, 3, value)
    sheet.range(row, 3, row, 7).merge()
    rowIndex.element++
}
