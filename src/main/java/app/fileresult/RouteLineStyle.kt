package app.fileresult

// The KML export's styles: the route line's colour and width, the start and end icons' colours and
// scale (colours as KML's aabbggrr).
data class RouteLineStyle(
    val lineColorAbgr: String,
    val lineWidthPx: Double,
    val startIconColorAbgr: String,
    val endIconColorAbgr: String,
    val iconScale: Double,
)
