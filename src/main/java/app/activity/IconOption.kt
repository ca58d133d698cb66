package app.activity

// Written from its call (LambdaDispatch 19, the map provider buttons' label): an option shown by its icon.
interface IconOption {
    val iconRes: Int
}
