package app.ui

import com.google.android.gms.maps.model.LatLng

// Where a map's camera starts while there is no fix yet.
val DefaultLatLng = LatLng(0.0, 0.0)
