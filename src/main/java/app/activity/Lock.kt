package app.activity

// The unit system that the distance unit is stored under.
enum class Lock(val value: Int) {
    METRIC(0),
    IMPERIAL(1),
    NAUTICAL(2);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): Lock = entries.firstOrNull { it.value == value } ?: METRIC
    }
}
