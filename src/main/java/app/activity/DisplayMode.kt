package app.activity

import android.content.pm.ActivityInfo

// The screen orientation the activity asks for; kind is the ActivityInfo orientation constant.
enum class DisplayMode(val kind: Int) {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
}
