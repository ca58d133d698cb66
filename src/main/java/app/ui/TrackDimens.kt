package app.ui

// Written from its caller TrackInfoPanel (app/tracker/ui/TrackUtils.kt): the panel's sizes in px
// for a scale (the caller's density gives sizes like dp).
class TrackDimens(scale: Float) {
    val sizeMeasurement = 6f * scale
    val cardIconSize = 24f * scale
    val cardValueSize = 20f * scale
    val cardLabelSize = 13f * scale
    val rowIconSize = 20f * scale
    val rowValueSize = 18f * scale
    val rowLabelSize = 13f * scale
}
