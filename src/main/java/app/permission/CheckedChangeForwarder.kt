package app.permission

// Written from its call in FloatingSpeedContent.kt: the floating-speed switch's change, handed to
// the row's callback (the row's click is BooleanToggleAction).

class CheckedChangeForwarder(val onChange: (Boolean) -> Unit, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = onChange(checked)
}
