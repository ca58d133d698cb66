package app.layout.params

// Ring geometry of the round gauge, in pixels and degrees, as its canvas drawers read it: each
// ring is an arc of the given width and height centred on the canvas.
interface LayoutMetrics {
    val backgroundArcWidth: Float
    val backgroundArcHeight: Float
    val brushArcWidth: Float
    val brushArcHeight: Float
    val valueArcWidth: Float
    val valueArcHeight: Float
    val sideArcStartAngle: Float
    val sideArcWidth: Float
    val sideArcHeight: Float
    val tickArcWidth: Float
    val tickArcHeight: Float
    val unitTextSize: Float
    val unitTextRadius: Float
    val scaleTextSize: Float
    val scaleTextRadius: Float
    val verticalOffset: Float
}
