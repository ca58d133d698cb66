/*
 * Holds one latitude and longitude pair. When send is called, it passes them with the host's
 * context to ComposeUtils.requestLocationUpdate, and results come back through
 * host.onLocationResult.
 */
package app.network

import app.util.ComposeUtils

class LocationSender(
    private val host: RoleHolder,
    private val latitude: Double,
    private val longitude: Double
) {

        suspend fun send() {

            ComposeUtils.requestLocationUpdate(
                host.context,
                latitude,
                longitude,

                host::onLocationResult
            )
        }
    }
