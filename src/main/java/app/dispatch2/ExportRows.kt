package app.dispatch2

import co.CellRange
import co.Worksheet
import kotlin.jvm.internal.Ref

// A summary row of the journey spreadsheet: the label over the first three columns, the value over
// the other five; the row cursor moves on.
fun writeField(rowIndex: Ref.IntRef, sheet: Worksheet, label: String, value: String) {
    val row = rowIndex.element
    sheet.setText(row, 0, label)
    CellRange(sheet, row, 0, row, 2).merge()
    sheet.setText(row, 3, value)
    CellRange(sheet, row, 3, row, 7).merge()
    rowIndex.element++
}
