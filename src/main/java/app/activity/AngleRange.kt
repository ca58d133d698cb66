package app.activity

// The speed range a gauge shows, from 0 to max in the chosen speed unit.
enum class AngleRange(val max: Int) {
    RANGE_0_60(60),
    RANGE_0_120(120),
    RANGE_0_180(180),
    RANGE_0_240(240),
    RANGE_0_300(300);

    val steps: Int get() = max / 20
}
