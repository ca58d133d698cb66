package ui.shapes

// The edge a FractionEdgeShape fills from; Start and End follow the layout direction.
enum class FillEdge {
    Left,
    Right,
    Start,
    End,
}
