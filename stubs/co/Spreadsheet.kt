// Stand-in: the journey exporter's spreadsheet writer (co.Workbook, its sheets, CellRange and CellStyle,
// a renamed copy's API), handing on to fastexcel, which writes the .xlsx.
package co

import java.io.OutputStream
import java.math.BigDecimal
import org.dhatim.fastexcel.StyleSetter

class Workbook(out: OutputStream) {
    private val workbook = org.dhatim.fastexcel.Workbook(out, "GPS Tracker", "1.0")

    fun createSheet(name: String) = Worksheet(workbook.newWorksheet(name))

    fun finish() = workbook.finish()
}

class Worksheet(val sheet: org.dhatim.fastexcel.Worksheet) {
    fun setText(row: Int, column: Int, text: String) = sheet.value(row, column, text)

    fun setNumber(row: Int, column: Int, number: Number) = sheet.value(row, column, number)

    fun cellStyle(row: Int, column: Int) = CellStyle(sheet.style(row, column))

    fun setColumnWidth(column: Int, width: Double) = sheet.width(column, width)
}

class CellRange(sheet: Worksheet, top: Int, left: Int, bottom: Int, right: Int) {
    val range = sheet.sheet.range(top, left, bottom, right)

    fun merge() = range.merge()
}

class CellStyle(private val style: StyleSetter) {
    constructor(range: CellRange) : this(range.range.style())

    fun setHorizontalAlignment(alignment: String) = apply { style.horizontalAlignment(alignment) }

    fun setVerticalAlignment(alignment: String) = apply { style.verticalAlignment(alignment) }

    fun setBold(bold: Boolean) = apply { if (bold) style.bold() }

    fun setItalic(italic: Boolean) = apply { if (italic) style.italic() }

    fun setFontSize(size: BigDecimal) = apply { style.fontSize(size) }

    fun setWrapText(wrap: Boolean) = apply { style.wrapText(wrap) }

    fun apply() = style.set()
}
