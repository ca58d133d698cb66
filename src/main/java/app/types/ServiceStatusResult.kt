package app.types

import app.gpscheck.PlayServicesStatus

// PlayServicesChecker's answer: the status, whether Google's services may be used, and the error
// code when not.
data class ServiceStatusResult(
    val status: PlayServicesStatus,
    val isAvailable: Boolean,
    val errorCode: Int?,
)
