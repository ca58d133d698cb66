package app.historydetail

/**
 * Every field is an untyped list, so readers must cast its elements.
 */
data class TrackInfoData(
    val timeNow: ArrayList<*>,
    val duration: ArrayList<*>,
    val speeds: ArrayList<*>,
    val altitudes: ArrayList<*>,
    val latLngs: List<*>,
    val distances: ArrayList<*>,

    )
