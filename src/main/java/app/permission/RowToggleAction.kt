package app.permission

// Written from their calls in FloatingSpeedContent.kt: the floating-speed row's click (the
// opposite of the switch's state) and the switch's change, both handed to the same callback.

class RowToggleAction(val onChange: (Boolean) -> Unit, val checked: Boolean, val kind: Int) : () -> Unit {
    override fun invoke() = onChange(!checked)
}

class CheckedChangeForwarder(val onChange: (Boolean) -> Unit, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = onChange(checked)
}
