package app.tracking

// Where a recording stands.
enum class RecordState {
    IDLE,
    RECORDING,
    PAUSED,
    STOPPED,
    SAVING,
}
