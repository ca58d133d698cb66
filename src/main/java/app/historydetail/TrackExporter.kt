/*
 * Writes one recorded journey to an XLSX, GPX or KML file in a "Documents" folder under the app's
 * external files directory, and returns that file with a content URI from the app's FileProvider.
 * Each export method works on its own. It names the file after summary.startTime down to the
 * second, cuts the per-point lists in trackInfo to the shortest one's length, and then streams the
 * output. XLSX goes through fastexcel, GPX through Android's XmlSerializer, and KML is written as
 * raw text with ComposeUtils helpers. The class keeps no mutable state, so the methods can run in
 * any order, but exporting one journey twice in the same format overwrites the earlier file.
 */
package app.historydetail

import android.content.Context
import android.util.Log
import android.util.Xml
import androidx.core.content.FileProvider
import app.dispatch2.writeField
import app.fileresult.CaptureResult
import app.fileresult.RouteLineStyle
import app.fileresult.SaveResult
import app.fileresult.ShareResult
import app.ui6.CommonUtils
import app.activity.AltitudeUnit
import app.util.ComposeUtils
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import luo.gpstracker.R
import luo.gpstracker.db.entity.JourneySummary
import org.dhatim.fastexcel.Workbook

/**
 * Holds the context for strings and storage, the journey's summary figures, its per-point sample
 * lists and the user's chosen units, and turns them into export files.
 */
class TrackExporter(
    private val context: Context,
    private val summary: JourneySummary,
    private val trackInfo: TrackInfoData,
    private val units: UnitsState
) {
    /**
     * Writes a title row and then the summary rows for duration, distance, start and end time,
     * maximum and average speed. An optional warning row and a centred link row follow, then an
     * eight-column header and one row per track point, and the result goes into a single
     * worksheet.
     */
    fun exportXlsx(): CaptureResult {
        val speedUnit = units.speed
        val distanceUnit = units.distance
        val lengthUnit = units.length
        // Each factor multiplies a stored summary value into the selected unit, and each labelRes
        // is the string resource for that unit's suffix.
        val speedCoefficient = speedUnit.factor
        val speedUnitRes = speedUnit.labelRes
        val distanceCoefficient = distanceUnit.factor
        val distanceUnitRes = distanceUnit.labelRes
        val lengthUnitRes = lengthUnit.labelRes

        // getExternalFilesDir(null) is app-specific storage, so writing there needs no storage
        // permission.
        val path = context.getExternalFilesDir(null)
        val file = File(path, "Documents")

        // Every list in trackInfo holds one entry per sample, and row i of the sheet reads index i
        // from all six lists.
        val sizes = listOf(
            trackInfo.latLngs.size,       // 0
            trackInfo.speeds.size,        // 1
            trackInfo.altitudes.size,     // 2
            trackInfo.duration.size,      // 3
            trackInfo.timeNow.size,       // 4
            trackInfo.distances.size      // 5
        )
        // Using the smallest size keeps every index read in the loop below in range. For example,
        // sizes [100, 100, 98, 100, 100, 100] give rowCount 98, and the last two samples of the
        // other lists are dropped.
        val rowCount = sizes.minOrNull() ?: 0
        if (sizes.any { it != rowCount }) {
            Log.w("ExcelExporter", "TrackInfoData size mismatch: $sizes, will export $rowCount rows by truncating.")
        }

        // mkdirs also creates any missing parent folders, and it must run before FileOutputStream,
        // which cannot open a file inside a folder that does not exist.
        if (!file.exists()) {
            file.mkdirs()
        }
        // The name only resolves to the second, so two exports of the same journey map to the same
        // file, and FileOutputStream truncates whatever was there.
        val outputFile = File(
            file,
            "${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date(summary.startTime))}.xlsx"
        )
        // use closes the stream even if writing throws, but then a partly written file stays on
        // disk.
        FileOutputStream(outputFile).use { out ->
            val workbook = Workbook(out, "GPS Tracker", "1.0")

            // The sheet name is the same local-time stamp as the file name.
            val sheet = workbook.newWorksheet(
                SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date(summary.startTime))
            )

            sheet.apply {
                // Row cursor, also advanced by writeField
                val rowIndex = Ref.IntRef()
                // Row 0 holds the title, merged across columns 0 to 7 to match the eight data
                // columns below.
                value(rowIndex.element, 0, summary.title)
                range(rowIndex.element, 0, rowIndex.element, 7).merge()
                range(rowIndex.element, 0, rowIndex.element, 7).style()
                    .horizontalAlignment("center")
                    .verticalAlignment("center")
                    .bold()
                    .fontSize(BigDecimal.valueOf(25))
                    .set()
                // The row cursor moves past the title before writeField runs, so the first field
                // lands on row 1.
                rowIndex.element++

                writeField(rowIndex, this, context.getString(R.string.duration), CommonUtils.formatTimeShort(summary.recordTime))
                // The stored distance is multiplied by the distance factor, divided by 1000 and
                // passed to roundToScale with scale 3. For example, 12345 with factor 1.0 gives
                // 12.345 before rounding.
                writeField(
                    rowIndex,
                    this,
                    context.getString(R.string.distance),
                    "${
                        CommonUtils.roundToScale(
                            summary.distance * distanceCoefficient.toFloat() / 1000,
                            3
                        )
                    } ${context.getString(distanceUnitRes)}"
                )
                writeField(
                    rowIndex,
                    this,
                    context.getString(R.string.start_time),
                    CommonUtils.formatDateTime(summary.startTime, 2, shortTime = true, context = context)
                )
                writeField(
                    rowIndex,
                    this,
                    context.getString(R.string.end_time),
                    CommonUtils.formatDateTime(summary.endTime, 2, shortTime = true, context = context)
                )
                // The maximum and average speed rows scale by the speed factor and use scale 2.
                // For example, 10.0 with factor 3.6 gives 36.0.
                writeField(
                    rowIndex,
                    this,
                    context.getString(R.string.max_speed),
                    "${
                        CommonUtils.roundToScale(
                            summary.maxSpeed * speedCoefficient.toFloat(),
                            2
                        )
                    } ${context.getString(speedUnitRes)}"
                )
                writeField(
                    rowIndex,
                    this,
                    context.getString(R.string.avg_speed),
                    "${
                        CommonUtils.roundToScale(
                            summary.avgSpeed * speedCoefficient.toFloat(),
                            2
                        )
                    } ${context.getString(speedUnitRes)}"
                )
                // This repeats the size check from above so the sheet itself shows when rows were
                // cut, not only the log.
                if (sizes.any { it != rowCount }) {
                    value(rowIndex.element, 0, "Warning: data length mismatch in columns; exported $rowCount rows by truncating.")
                    range(rowIndex.element, 0, rowIndex.element, 7).merge()
                    range(rowIndex.element, 0, rowIndex.element, 7).style()
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .italic()
                        .fontSize(BigDecimal.valueOf(11))
                        .set()
                    // The cursor advances only when the warning row was written, so without a
                    // mismatch the next row moves up by one.
                    rowIndex.element += 1
                }

                // Header
                value(rowIndex.element, 0, "https://play.google.com/store/apps/datasafety?id=com.example.tracker")
                // The merge and the style cover the same eight-column range as the title row.
                range(rowIndex.element, 0, rowIndex.element, 7).merge()
                range(rowIndex.element, 0, rowIndex.element, 7).style()
                    .horizontalAlignment("center")
                    .verticalAlignment("center")
                    .bold()
                    .fontSize(BigDecimal.valueOf(14))
                    .set()
                rowIndex.element++

                val headers = listOf(
                    context.getString(R.string.index),
                    context.getString(R.string.time),
                    context.getString(R.string.duration),
                    context.getString(R.string.speed) + "\n(" + context.getString(speedUnitRes) + ")",
                    context.getString(R.string.altitude) + "\n(" + context.getString(lengthUnitRes) + ")",
                    context.getString(R.string.distance) + "\n(" + context.getString(distanceUnitRes) + ")",
                    context.getString(R.string.latitude) + "\n(WGS84)",
                    context.getString(R.string.longitude) + "\n(WGS84)"
                )
                // The newline in each unit label, together with wrapText, puts the unit on its
                // own line in the header cell.
                headers.forEachIndexed { index, label ->
                    value(rowIndex.element, index, label)
                    // Each header cell gets its own style call, because a row style would not
                    // reach individual cells here.
                    style(rowIndex.element, index)
                        .wrapText(true)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .bold()
                        .set()
                }
                // Data rows start right below the header, and their position depends on how many
                // optional rows came before.
                rowIndex.element++

                for (i in 0..<rowCount) {
                    // Time and duration are stored as numbers and formatted to text. Speed,
                    // altitude and distance go through roundToScale with scales 2, 2 and 3.
                    val latitude = trackInfo.latLngs[i].latitude
                    val longitude = trackInfo.latLngs[i].longitude
                    val time = CommonUtils.formatDateTime(trackInfo.timeNow[i].toLong(), 2, shortTime = true, context = context)
                    val duration = CommonUtils.formatTimeShort(trackInfo.duration[i].toLong())
                    val speed = CommonUtils.roundToScale(trackInfo.speeds[i].toFloat(), 2)
                    val altitude = CommonUtils.roundToScale(trackInfo.altitudes[i].toFloat(), 2)
                    val distance = CommonUtils.roundToScale(trackInfo.distances[i].toFloat(), 3)

                    // The Index column counts from 1, so sample i appears as i + 1.
                    value(rowIndex.element, 0, i + 1)
                    style(rowIndex.element, 0)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 1, time)
                    style(rowIndex.element, 1)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 2, duration)
                    style(rowIndex.element, 2)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 3, speed)
                    style(rowIndex.element, 3)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 4, altitude)
                    style(rowIndex.element, 4)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 5, distance)
                    style(rowIndex.element, 5)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 6, latitude)
                    style(rowIndex.element, 6)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    value(rowIndex.element, 7, longitude)
                    style(rowIndex.element, 7)
                        .horizontalAlignment("center")
                        .verticalAlignment("center")
                        .set()
                    rowIndex.element++
                }

                // Widths are set after all rows are written. Column 1 is the widest because it
                // holds the formatted date-time text.
                width(0, 8.0)
                width(1, 24.0)
                width(2, 16.0)
                width(3, 16.0)
                width(4, 16.0)
                width(5, 16.0)
                width(6, 16.0)
                width(7, 16.0)
            }
            // finish writes out the remaining workbook data. It must run inside use, before the
            // stream is closed, or the XLSX is incomplete.
            workbook.finish()
        }
        // getUriForFile only works if a provider with authority "<package>.fileprovider" is
        // declared and its paths cover this folder; otherwise it throws IllegalArgumentException.
        return CaptureResult(
            file = outputFile,
            contentUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                outputFile
            )
        )
    }

    /**
     * Writes a GPX 1.1 document with a metadata block and a single track segment holding one trkpt
     * per sample. Each point carries latitude, longitude, elevation and a UTC time.
     */
    fun exportGpx(): SaveResult {
        val lengthUnit = units.length

        val path = context.getExternalFilesDir(null)
        val file = File(path, "Documents")

        // GPX points only use position, time and altitude, so only those three lists bound the
        // point count. If any of them is empty, an empty trkseg is written.
        val sizes = listOf(
            trackInfo.latLngs.size,
            trackInfo.timeNow.size,
            trackInfo.altitudes.size
        )
        val rowCount = sizes.minOrNull() ?: 0

        if (!file.exists()) {
            file.mkdirs()
        }

        val outputFile = File(
            file,
            "${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                .format(Date(summary.startTime))}.gpx"
        )

        FileOutputStream(outputFile).use { out ->
            val xml = Xml.newSerializer()
            // setOutput binds the serializer to the raw stream with UTF-8 encoding, and
            // startDocument then declares the same encoding with standalone set to true.
            xml.setOutput(out, "UTF-8")
            xml.startDocument("UTF-8", true)
            // XmlSerializer requires setPrefix before the startTag it applies to. This makes GPX
            // the default namespace and declares xsi on the root gpx element.
            xml.setPrefix("", "http://www.topografix.com/GPX/1/1")
            xml.setPrefix("xsi", "http://www.w3.org/2001/XMLSchema-instance")
            xml.startTag("http://www.topografix.com/GPX/1/1", "gpx")
            xml.attribute("", "version", "1.1")
            xml.attribute("", "creator", "GPS Tracker")
            xml.attribute(
                "http://www.w3.org/2001/XMLSchema-instance",
                "schemaLocation",
                "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd"
            )

            xml.startTag("http://www.topografix.com/GPX/1/1", "metadata")
            xml.startTag("http://www.topografix.com/GPX/1/1", "name")
            // A blank title falls back to the local-time stamp used in the file name, so the name
            // element is never empty.
            xml.text(summary.title.ifBlank {
                SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                    .format(Date(summary.startTime))
            })
            xml.endTag("http://www.topografix.com/GPX/1/1", "name")
            xml.startTag("http://www.topografix.com/GPX/1/1", "time")
            // The pattern writes a literal 'Z' after converting to UTC, and Locale.US keeps the
            // digits ASCII. For example, startTime 0 gives "1970-01-01T00:00:00Z".
            xml.text(
                SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.US
                ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(summary.startTime))
            )
            xml.endTag("http://www.topografix.com/GPX/1/1", "time")
            xml.endTag("http://www.topografix.com/GPX/1/1", "metadata")

            xml.startTag("http://www.topografix.com/GPX/1/1", "trk")
            xml.startTag("http://www.topografix.com/GPX/1/1", "name")
            xml.text(summary.title.ifBlank {
                SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())
                    .format(Date(summary.startTime))
            })
            xml.endTag("http://www.topografix.com/GPX/1/1", "name")
            xml.startTag("http://www.topografix.com/GPX/1/1", "trkseg")
            for (i in 0..<rowCount) {
                val latLng = trackInfo.latLngs[i]
                // METER passes the value through. FEET multiplies it by 0.3048, so 100 becomes
                // 30.48. The when covers both AltitudeUnit cases.
                val altitude = when (lengthUnit) {
                    AltitudeUnit.METER -> trackInfo.altitudes[i].toDouble()
                    AltitudeUnit.FEET -> trackInfo.altitudes[i] * 0.3048
                }
                // A new formatter is created for each point. It uses the same UTC pattern as the
                // metadata time.
                val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(trackInfo.timeNow[i].toLong()))

                xml.startTag("http://www.topografix.com/GPX/1/1", "trkpt")
                // Latitude and longitude are written with Double.toString, which always uses a dot
                // as the decimal separator whatever the locale.
                xml.attribute("", "lat", latLng.latitude.toString())
                xml.attribute("", "lon", latLng.longitude.toString())
                xml.startTag("http://www.topografix.com/GPX/1/1", "ele")
                xml.text(altitude.toString())
                xml.endTag("http://www.topografix.com/GPX/1/1", "ele")
                xml.startTag("http://www.topografix.com/GPX/1/1", "time")
                xml.text(time)
                xml.endTag("http://www.topografix.com/GPX/1/1", "time")
                xml.endTag("http://www.topografix.com/GPX/1/1", "trkpt")
            }
            xml.endTag("http://www.topografix.com/GPX/1/1", "trkseg")
            xml.endTag("http://www.topografix.com/GPX/1/1", "trk")

            xml.endTag("http://www.topografix.com/GPX/1/1", "gpx")
            xml.endDocument()
            // flush pushes any buffered serializer output into out before use closes the stream.
            xml.flush()
        }

        return SaveResult(
            file = outputFile,
            contentUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                outputFile
            )
        )
    }

    /**
     * Exports the track as a KML file.
     */
    fun exportKml(): ShareResult {
        // Builds a KML 2.2 document with three shared styles, a Start and an End placemark at the
        // first and last samples, and a Route line through all samples.
        val path = context.getExternalFilesDir(null)
        val file = File(path, "Documents")

        // These values are inlined into the Style blocks below and are also passed to
        // writeKmlPlacemark. lineWidthPx becomes 24 after toInt.
        val style = RouteLineStyle(
            lineColorAbgr = "ff0055ff",      // Orange (AABBGGRR)
            lineWidthPx = 24.0,              // pixels
            startIconColorAbgr = "ff00ff00", // Green
            endIconColorAbgr = "ffff0000",   // Blue
            iconScale = 1.2
        )

        val timeNow = trackInfo.timeNow
        val latLngs = trackInfo.latLngs

        // Build file name
        if (!file.exists()) file.mkdirs()
        val outputFile = File(
            file,
            "${SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date(summary.startTime))}.kml"
        )

        // Minimal alignment; extra samples are ignored downstream.
        val n = listOf(latLngs.size, timeNow.size, trackInfo.altitudes.size).minOrNull() ?: 0
        // require throws IllegalArgumentException when any of the three lists is empty. Because it
        // runs before FileOutputStream, no empty KML file is created; only the folder may already
        // exist.
        require(n > 0) { "No track points to export." }

        // Small index readers keep the point access in one place. altAt hands the unit and index
        // to ComposeUtils.getAltitudeMeters instead of reading altitudes directly.
        fun latAt(i: Int) = latLngs[i].latitude
        fun lngAt(i: Int) = latLngs[i].longitude
        fun altAt(i: Int) = ComposeUtils.getAltitudeMeters(trackInfo, units.length, i)
        fun timeAt(i: Int) = timeNow[i].toLong()

        FileOutputStream(outputFile).use { out ->
            BufferedWriter(OutputStreamWriter(out, Charsets.UTF_8)).use { w ->
                val fmtSeg = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // The document name uses local time with the default locale. This differs from the
                // ISO timestamps used for the placemarks.
                val segStart = fmtSeg.format(Date(summary.startTime))

                // ---------- Document header & styles ----------
                w.appendLine("""<?xml version="1.0" encoding="UTF-8"?>""")
                w.appendLine("""<kml xmlns="http://www.opengis.net/kml/2.2">""")
                w.appendLine("<Document>")
                // escapeXml is applied because this text goes into element content that is
                // concatenated by hand, not through a serializer.
                w.appendLine("<name>${ComposeUtils.escapeXml(segStart)}</name>")

                // trimIndent strips the shared leading whitespace from the raw string, so each
                // Style block starts at column zero. The ids here must match the "#routeLine",
                // "#startIcon" and "#endIcon" references used below.
                w.appendLine(/* language=XML */
                    """
                <Style id="routeLine">
                  <LineStyle>
                    <color>${style.lineColorAbgr}</color>
                    <width>${style.lineWidthPx.toInt()}</width>
                  </LineStyle>
                </Style>
                """.trimIndent()
                )
                w.appendLine(/* language=XML */
                    """
                    <Style id="startIcon">
                      <IconStyle>
                        <color>${style.startIconColorAbgr}</color>
                        <scale>${style.iconScale}</scale>
                      </IconStyle>
                    </Style>
                    """.trimIndent()
                )
                w.appendLine(/* language=XML */
                    """
                    <Style id="endIcon">
                      <IconStyle>
                        <color>${style.endIconColorAbgr}</color>
                        <scale>${style.iconScale}</scale>
                      </IconStyle>
                    </Style>
                    """.trimIndent()
                )

                // First and last points
                val lat0 = latAt(0); val lng0 = lngAt(0); val alt0 = altAt(0)
                // The end point is index n - 1. When n is 1, Start and End are placed on the same
                // sample.
                val lat1 = latAt(n - 1); val lng1 = lngAt(n - 1); val alt1 = altAt(n - 1)
                // The same t0 and t1 pair goes to both placemarks, so each one carries the span of
                // the whole journey.
                val t0 = ComposeUtils.formatIsoTimestamp(timeAt(0))
                val t1 = ComposeUtils.formatIsoTimestamp(timeAt(n - 1))

                // Start & End placemarks
                ComposeUtils.writeKmlPlacemark(w, style, t0, t1, "Start", lng0, lat0, alt0, "#startIcon")
                // writeKmlPlacemark writes straight into w, so the placemarks appear in the
                // document in call order, after the styles and before the route.
                ComposeUtils.writeKmlPlacemark(w, style, t0, t1, "End",   lng1, lat1, alt1, "#endIcon")

                // ---------- Route ----------
                w.appendLine("<Placemark>")
                w.appendLine("<name>Route</name>")
                w.appendLine("<styleUrl>#routeLine</styleUrl>")
                w.appendLine("<LineString>")
                w.appendLine("<tessellate>1</tessellate>")
                // With clampToGround, the line follows the terrain, so only longitude and latitude
                // are written for each vertex.
                w.appendLine("<altitudeMode>clampToGround</altitudeMode>")
                w.appendLine("<coordinates>")
                // KML wants each coordinate as longitude,latitude, with tuples separated by
                // whitespace. For example, a point at latitude 10 and longitude 20 is written as
                // "20,10 " using formatCoordinate's text.
                for (i in 0 until n) {
                    val seg = buildString {
                        append(ComposeUtils.formatCoordinate(lngAt(i))).append(',')
                            .append(ComposeUtils.formatCoordinate(latAt(i)))
                    }
                    w.append(seg).append(' ')
                }
                // This ends the single coordinates line after the trailing space, so the closing
                // tag starts on its own line.
                w.appendLine()
                w.appendLine("</coordinates>")
                w.appendLine("</LineString>")
                w.appendLine("</Placemark>")

                w.appendLine("</Document>")
                w.appendLine("</kml>")
            }
        }
        // The BufferedWriter was closed inside use above, so all text is in the file before the
        // URI is created.
        return ShareResult(
            file = outputFile,
            contentUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                outputFile
            )
        )
    }
}
