package forecastdata

import android.content.Context
import android.location.Geocoder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The place name over the weather panel (written from its calls in WeatherUi): the district and
 * city of the last location asked for, from the system geocoder; null while none is known.
 */
@HiltViewModel
class AddressViewModel @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {
    data class Address(val district: String?, val city: String?)

    val address = MutableStateFlow<Address?>(null)

    fun loadAddress(location: LatLng) {
        viewModelScope.launch(Dispatchers.IO) {
            @Suppress("DEPRECATION")
            val found = runCatching { Geocoder(context).getFromLocation(location.latitude, location.longitude, 1) }
                .getOrNull()?.firstOrNull() ?: return@launch
            address.value = Address(found.subLocality, found.locality)
        }
    }
}
