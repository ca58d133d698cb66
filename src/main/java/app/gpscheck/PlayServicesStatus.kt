package app.gpscheck

// What PlayServicesChecker found: Google Play services ready (PlatformConstants), missing, out of
// date or disabled, each with whether the user can resolve it, or another error code.
sealed interface PlayServicesStatus

object PlatformConstants : PlayServicesStatus

class ServiceMissing(val isResolvable: Boolean) : PlayServicesStatus

class ServiceUpdateRequired(val isResolvable: Boolean) : PlayServicesStatus

object ServiceDisabled : PlayServicesStatus

class ServiceError(val code: Int) : PlayServicesStatus
