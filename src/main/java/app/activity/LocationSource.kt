package app.activity

// The speedometer drawn on the dashboard; the sport and EV gauges are Pro.
enum class LocationSource {
    GPS_TRACKER,
    SPEED_VIEW_GPS,
    SPORT_SPEEDOMETER,
    EV_SPEEDOMETER,
}
