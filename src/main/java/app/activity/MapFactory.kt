package app.activity

import luo.gpstracker.R

// Who draws the map; the settings' map page shows each by its icon.
enum class MapFactory(override val iconRes: Int) : IconOption {
    GOOGLE(R.drawable.ic_map_google),
    AMAP(R.drawable.ic_map_amap),
}
