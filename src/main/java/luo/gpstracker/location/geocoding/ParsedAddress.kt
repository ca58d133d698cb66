package luo.gpstracker.location.geocoding

/**
 * A geocoded address as stored (Gson JSON) in journey_summary.startAddress/endAddress.
 */
data class ParsedAddress(
    val fullAddress: String
)
