package ads.init

// MainActivity's listener for the start of the ads (SuspendTask kind 9): it does nothing when the
// start is done.
class InitListener : () -> Unit {
    override fun invoke() {}
}
