/*
 * Renders the weather screen in Jetpack Compose. WeatherPanel collects forecast, settings and
 * address state from Hilt view models. It shows loaded content, a spinner or an error view, and
 * starts location-keyed loading work. ForecastContent stacks LocationHeader over a lazy list, and
 * each day row splits its width between DateHeader, TemperatureRange and PrecipitationIndicator in
 * the ratio 2:3:1. CurrentWeather and LocationHeader read the same WeatherViewModel weather flow,
 * and LocationMap shows a full-screen bottom sheet whose content appears once a location is known.
 */
@file:JvmName("WeatherUi")

package app.forecast.compose

import android.content.Context
import android.util.Log
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.google.android.gms.maps.model.LatLng
import app.weather.WeatherViewModel
import forecastdata.AddressViewModel
import forecastdata.Failure
import forecastdata.Loading
import forecastdata.Success
import app.network.TimeParser
import app.forecast.ForecastViewModel
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import track.ui.TrackFlowsViewModel as LocationViewModel
import luo.gpstracker.R
import luo.gpstracker.weather.forecast.ForecastResponse
import app.activity.AppLanguage
import app.activity.TemperatureUnit
import app.activity.ThemeMode
import app.flow.SettingsViewModel

/**
 * Composables for weather UI
 */

@Composable
fun CurrentWeather(
	modifier: Modifier = Modifier,
	temperatureUnit: TemperatureUnit,
	viewModel: WeatherViewModel = hiltViewModel(),
) {
	// The weather value is null until the flow emits a reading, so each text below falls back to
	// "--" rather than failing.
	val weather by viewModel.weatherStateFlow.collectAsState()

	// Keyed on both the temperature and the unit, so switching units in settings re-formats the
	// same reading without waiting for new data; the second argument to format is false here but
	// true in TemperatureRange.
	val temperatureText: String = remember(weather?.temperature, temperatureUnit) {
		weather?.temperature?.let { temp ->
			temperatureUnit.format(temp.degrees, false)
		} ?: "--"
	}

	// Only the probability percent is shown, with a percent sign appended; a percent of 40 gives
	// "40%".
	val precipitationText: String = remember(weather?.precipitation) {
		weather?.precipitation?.let { "${it.probability.percent}%" } ?: "--"
	}

	// Speed and cardinal are joined by two spaces under a fixed km/h label that does not come from
	// settings; a speed of 12 with cardinal "NE" gives "12 km/h  NE".
	val windText: String = remember(weather?.wind) {
		weather?.wind?.let { w ->
			"${w.speed.value} km/h  ${w.direction.cardinal}"
		} ?: "--"
	}

	// Millibars and hectopascals are the same size, so the number is printed unchanged under an
	// hPa label.
	val pressureText: String = remember(weather?.airPressure) {
		weather?.airPressure?.let { pressure ->
			"${pressure.meanSeaLevelMillibars} hPa"
		} ?: "--"
	}

	// Four icon-and-text rows in a fixed order: temperature, precipitation probability, wind and
	// pressure, with a divider between each pair.
	Column(
		modifier = modifier.padding(
			horizontal = 24.dp,
			vertical = 16.dp
		),
		verticalArrangement = Arrangement.spacedBy(8.dp)
	) {
		//Temperature
		Row(
			horizontalArrangement = Arrangement.spacedBy(24.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
				painter = painterResource(R.drawable.ic_device_thermostat_24px_thin),
				contentDescription = null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.onBackground,
			)
			Text(
				text = temperatureText,
				color = MaterialTheme.colorScheme.onBackground,
				style = MaterialTheme.typography.titleMedium,
			)
		}
		// The 56dp start inset equals the 32dp icon plus the 24dp row spacing, so each divider
		// begins under the text column, not under the icons.
		HorizontalDivider(
			modifier = Modifier.padding(start = 56.dp),
			thickness = 1.dp,
			color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f)
		)
		Row(
			horizontalArrangement = Arrangement.spacedBy(24.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			// The humidity-percentage icon labels the precipitation probability row.
			Icon(
				painter = painterResource(R.drawable.ic_humidity_percentage_24px),
				contentDescription = null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.onBackground
			)
			Text(
				text = precipitationText,
				color = MaterialTheme.colorScheme.onBackground,
				style = MaterialTheme.typography.titleMedium,
			)
		}
		HorizontalDivider(
			modifier = Modifier.padding(start = 56.dp),
			thickness = 1.dp,
			color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f)
		)
		Row(
			horizontalArrangement = Arrangement.spacedBy(24.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
				painter = painterResource(R.drawable.ic_air_24px),
				contentDescription = null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.onBackground
			)
			Text(
				text = windText,
				color = MaterialTheme.colorScheme.onBackground,
				style = MaterialTheme.typography.titleMedium,
			)
		}
		HorizontalDivider(
			modifier = Modifier.padding(start = 56.dp),
			thickness = 1.dp,
			color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.1f)
		)
		Row(
			horizontalArrangement = Arrangement.spacedBy(24.dp),
			verticalAlignment = Alignment.CenterVertically
		) {
			Icon(
				painter = painterResource(R.drawable.ic_avg_pace_24px),
				contentDescription = null,
				modifier = Modifier.size(32.dp),
				tint = MaterialTheme.colorScheme.onBackground
			)
			Text(
				text = pressureText,
				color = MaterialTheme.colorScheme.onBackground,
				style = MaterialTheme.typography.titleMedium,
			)
		}
	}
}
/**
 * Shows a fixed localized headline in the error colour above the raw message text, which is passed
 * through unchanged.
 */
@Composable
fun ForecastError(message: String, modifier: Modifier = Modifier) {
	Column(
		modifier = modifier.padding(16.dp),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		Icon(painterResource(R.drawable.ic_warning_24px),
			contentDescription = "Error icon",
			modifier = Modifier.size(48.dp),
			tint = MaterialTheme.colorScheme.error)
		Spacer(Modifier.height(16.dp))
		Text(
			text = stringResource(R.string.forecast_load_error),
			color = MaterialTheme.colorScheme.error,
			style = MaterialTheme.typography.titleMedium,
		)
		Spacer(Modifier.height(8.dp))
		Text(
			text = message,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			style = MaterialTheme.typography.bodyMedium,
		)
	}
}

/**
 * LocationHeader reads its own view models, so only the forecast list depends on the data passed
 * in here.
 */
@Composable
fun ForecastContent(
	data: ForecastResponse,
	isDark: Boolean,
	temperatureUnit: TemperatureUnit,
) {
	Column {
		LocationHeader(isDark)
		ForecastTable(
			forecast = data,
			isDark = isDark,
			unit = temperatureUnit,
		)
	}
}
/**
 * The list content comes from ForecastListLambda and is cast to a LazyListScope receiver lambda;
 * the suppressed warning means the cast does not check the lambda's parameter types.
 */
@Composable
private fun ForecastTable(
	forecast: ForecastResponse,
	isDark: Boolean,
	unit: TemperatureUnit,
) {
	// Padding comes before fillMaxSize, so the list fills the space inside a 16dp inset.
	// The list is the first commit's compiled content: a card of the current conditions over the
	// days, each row rounded at the ends of the list and divided from the next.
	@Suppress("UNCHECKED_CAST")
	LazyColumn(
		modifier = Modifier
			.padding(16.dp)
			.fillMaxSize(),
		content = ForecastListLambda(forecast, unit, isDark) as LazyListScope.() -> Unit,
	)
}
/**
 * Builds the condition icon path by appending "_dark.svg" or ".svg" to the base URI. Kotlin prints
 * a null base as the text "null", so the thermostat drawable given as placeholder and error stands
 * in until a real icon loads.
 */
@Composable
fun LocationHeader(
	isDark: Boolean,
	viewModel: WeatherViewModel = hiltViewModel(),
	addressViewModel: AddressViewModel = hiltViewModel()
) {
	val address by addressViewModel.address.collectAsState()
	val currentWeather by viewModel.weatherStateFlow.collectAsState()
	val context = LocalContext.current

	val iconUri = remember(isDark, currentWeather?.weatherCondition?.iconBaseUri) {
		if (isDark) "${currentWeather?.weatherCondition?.iconBaseUri}_dark.svg"
		else "${currentWeather?.weatherCondition?.iconBaseUri}.svg"
	}

	// With a non-empty district the label reads "D, C", otherwise just the city. A null address
	// gives a single space. A district without a city leaves a trailing ", ".
	val locationName = remember(address) {
		if (address != null) {
			// The not-null assertions are needed because address is a delegated property, which
			// Kotlin will not smart-cast after the null check.
			val district = address!!.district ?: ""
			val city = address!!.city ?: ""
			if (district != "") "$district, $city" else city
		} else {
			" "
		}
	}

	Column(
		modifier = Modifier
			.fillMaxWidth()
			.padding(vertical = 8.dp),
		verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		AsyncImage(
			model = ImageRequest.Builder(context)
				.data(iconUri)
				.decoderFactory(SvgDecoder.Factory())
				.build(),
			contentDescription = null,
			modifier = Modifier.size(32.dp),
			placeholder = painterResource(R.drawable.ic_device_thermostat_24px_thin),
			error = painterResource(R.drawable.ic_device_thermostat_24px_thin),
		)
		Text(
			text = locationName,
			style = MaterialTheme.typography.headlineMedium,
		)
	}
}
/**
 * The weights 2, 3 and 1 give the date a third of the row, the temperature range half and the
 * precipitation a sixth.
 */
@Composable
fun DayForecastRow(
	modifier: Modifier,
	epochMillis: Long,
	maxDegrees: Double,
	minDegrees: Double,
	temperatureUnit: TemperatureUnit,
	precipitationProbability: Int,
	iconUri: String?,
	fontFamily: FontFamily = FontFamily.Default,
) {
	Row(
		modifier = modifier
			.fillMaxWidth()
			.padding(vertical = 8.dp),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically,
	) {
		DateHeader(
			modifier = Modifier.weight(2f),
			epochMillis = epochMillis,
			fontFamily = fontFamily,
		)
		TemperatureRange(
			modifier = Modifier.weight(3f),
			maxDegrees = maxDegrees,
			minDegrees = minDegrees,
			temperatureUnit = temperatureUnit,
			weatherIconUri = iconUri,
			fontFamily = fontFamily,
		)
		PrecipitationIndicator(
			modifier = Modifier.weight(1f),
			precipitationProbability = precipitationProbability,
			fontFamily = fontFamily,
		)
	}
}
/**
 * Everything here recomposes from five state flows. The two effects at the end restart whenever
 * the location changes.
 */
@Composable
fun WeatherPanel(
	location: LatLng,
	modifier: Modifier,
	forecastViewModel: ForecastViewModel = hiltViewModel(),
	settingsViewModel: SettingsViewModel = hiltViewModel(),
	addressViewModel: AddressViewModel = hiltViewModel()
) {
	val forecastState by forecastViewModel.forecastState.collectAsState()
	val forecast by forecastViewModel.forecast.collectAsState()
	val temperatureUnit by settingsViewModel.temperatureUnit.collectAsState()
	val themeMode by settingsViewModel.themeMode.collectAsState()
	val systemDark = isSystemInDarkTheme()
	// Recomputed only when the theme setting or the system dark flag changes; resolveDark decides
	// how the two combine.
	val isDark = remember(themeMode, systemDark) {
		ThemeMode.resolveDark(themeMode, systemDark)
	}
	val context = LocalContext.current
	Box(
		modifier = modifier.fillMaxSize(),
		contentAlignment = Alignment.Center,
	) {
		// A forecast that is already loaded wins over the request state
		if (forecast != null) {
			key("ForecastContainerView") {
				ForecastContent(forecast!!, isDark, temperatureUnit)
			}
		} else {
			// Reached only while no forecast is cached. Success data goes through a checked cast,
			// so a payload other than ForecastResponse throws ClassCastException.
			when (val state = forecastState) {
				is Loading -> LoadingForecast()
				is Success<*> -> key("ForecastContainerView") {
					ForecastContent(state.data as ForecastResponse, isDark, temperatureUnit)
				}
				is Failure -> ForecastError(state.message)
			}
		}
	}
	// Cancelled and relaunched whenever the location changes. It receives the location, context
	// and forecast view model, plus null and 0.
	@Suppress("UNCHECKED_CAST")
	LaunchedEffect(location, block = WeatherActionCoroutine(location, context, forecastViewModel, null, 0) as suspend CoroutineScope.() -> Unit)
	// A separate effect on the same key, so address loading runs alongside the forecast work and
	// the header follows the same location.
	LaunchedEffect(location) {
		addressViewModel.loadAddress(location)
	}
}
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LocationMap(
	visible: Boolean,
	onDismiss: () -> Unit,
	viewModel: LocationViewModel = hiltViewModel()
) {
	// skipPartiallyExpanded makes the sheet open straight to full height. It is remembered outside
	// the visibility check, so it survives the sheet being hidden.
	val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
	val currentLocation by viewModel.location.collectAsState()
	// Converts the tracked location to LatLng; stays null until the first location arrives, which
	// keeps the sheet empty.
	val current = remember(currentLocation) {
		if (currentLocation != null) {
			LatLng(currentLocation!!.latitude, currentLocation!!.longitude)
		} else {
			null
		}
	}
	// When visible turns false the sheet leaves composition; onDismiss is the only way this code
	// reports a user dismissal.
	if (visible) {
		ModalBottomSheet(
			onDismissRequest = remember { { onDismiss() } },
			modifier = Modifier.fillMaxSize(),
			sheetState = sheetState,
			shape = RectangleShape,
			dragHandle = null,
		) {
			// The content lambda is invoked directly, with the sheet's column scope, the current
			// composer and 0 as its arguments.
			current?.let {
				// The first commit's sheet content: the panel padded clear of the system bars.
				ComposeLambda(it, 1)(this, currentComposer, 0)
			}
		}
	}
}
/**
 * Spinner and localized text stacked and centred; WeatherPanel's Box places this column in the
 * middle of the panel.
 */
@Composable
private fun LoadingForecast() {
	Column(
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		CircularProgressIndicator(
			modifier = Modifier.size(48.dp),
			color = MaterialTheme.colorScheme.primary,
		)
		Spacer(Modifier.height(16.dp))
		Text(
			text = stringResource(R.string.loading_forecast),
			color = MaterialTheme.colorScheme.onSurface,
		)
	}
}
/**
 * The value is shown as given, with no clamping, right-aligned above a 16dp precipitation icon in
 * the primary colour.
 */
@Composable
private fun PrecipitationIndicator(
	modifier: Modifier,
	precipitationProbability: Int,
	fontFamily: FontFamily,
) {
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.End,
	) {
		Text(
			text = "$precipitationProbability%",
			color = MaterialTheme.colorScheme.primary,
			fontFamily = fontFamily,
		)
		Icon(
			painter = painterResource(R.drawable.ic_precipitation),
			contentDescription = null,
			modifier = Modifier.size(16.dp),
			tint = MaterialTheme.colorScheme.primary,
		)
	}
}

/**
 * Labels a day relative to today in TimeParser's zone, then shows the month and day below it.
 */
@Composable
private fun DateHeader(
	modifier: Modifier,
	epochMillis: Long,
	fontFamily: FontFamily,
) {
	val context = LocalContext.current
	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.Center,
	) {
		val zone = TimeParser.zoneId

		// The target date and today both use TimeParser.zoneId, so the difference counts calendar
		// dates, not 24-hour spans.
		val zonedDate = Instant.ofEpochMilli(epochMillis)
			.atZone(zone)
			.toLocalDate()

		Log.d("TimeUtils", "targetDate: $zonedDate")

		val today = LocalDate.now(zone)
		Log.d("TimeUtils", "today: $today")
		// If today is the 10th and the target is the 12th, the difference is 2 and the label
		// becomes an abbreviated weekday.
		val diffDays = ChronoUnit.DAYS.between(today, zonedDate)
		val intDiffDays = diffDays.toInt()

		// Reads the language setting from shared preferences on every composition. valueOf throws
		// IllegalArgumentException if the stored name is not an AppLanguage entry.
		val prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

		val dayLanguage = prefs.getString("language", AppLanguage.DEFAULT.name)
		val language = AppLanguage.valueOf(dayLanguage ?: AppLanguage.DEFAULT.name)
		// A language without a locale falls back to the device default for the weekday name.
		val dLocale = language.locale ?: Locale.getDefault()

		//Day
		val dayToDisplay = when {
			// Differences of 0, 1 and -1 get localized words; 2 or more, and -2 or less, both fall
			// through to the weekday abbreviation.
			intDiffDays == 0 -> context.getString(R.string.today)
			intDiffDays == 1 -> context.getString(R.string.tomorrow)
			intDiffDays >= 2 -> zonedDate.format(DateTimeFormatter.ofPattern("EEE", dLocale))
			intDiffDays == -1 -> context.getString(R.string.yesterday)
			else -> zonedDate.format(DateTimeFormatter.ofPattern("EEE", dLocale))
		}
		Text(
			text = dayToDisplay,
			fontWeight = FontWeight.SemiBold,
			fontFamily = fontFamily,
			style = MaterialTheme.typography.bodyLarge,
		)
		//Month+Day
		val localeJava: Locale = AppLanguage.locale(context)
		// The month-and-day line takes its locale from AppLanguage.locale rather than from the
		// preference lookup above, so the two lines use separate locale paths.
		val formatter = DateTimeFormatter.ofPattern("MMMd", localeJava)
		val formattedDate = Instant.ofEpochMilli(epochMillis)
			.atZone(zone)
			.format(formatter)
		Text(
			text = formattedDate,
			color = MaterialTheme.colorScheme.onSurfaceVariant,
			fontFamily = fontFamily,
			style = MaterialTheme.typography.bodySmall,
		)
	}
}
/**
 * The maximum is drawn in the error colour and the minimum in the primary colour, joined by a
 * slash; both are formatted with true, unlike CurrentWeather.
 */
@Composable
fun TemperatureRange(
	modifier: Modifier,
	maxDegrees: Double,
	minDegrees: Double,
	temperatureUnit: TemperatureUnit,
	weatherIconUri: String?,
	fontFamily: FontFamily,
) {
	val context = LocalContext.current
	// Each bound is re-formatted only when its own value or the unit changes.
	val formattedMax = remember(maxDegrees, temperatureUnit) { temperatureUnit.format(maxDegrees, true) }
	val formattedMin = remember(minDegrees, temperatureUnit) { temperatureUnit.format(minDegrees, true) }
	Row(
		modifier = modifier,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The thermostat drawable covers loading and failed requests, including those built from a
		// null URI.
		AsyncImage(
			model = ImageRequest.Builder(context)
				.data(weatherIconUri)
				.decoderFactory(SvgDecoder.Factory())
				.build(),
			contentDescription = null,
			modifier = Modifier.size(32.dp),
			placeholder = painterResource(R.drawable.ic_device_thermostat_24px_thin),
			error = painterResource(R.drawable.ic_device_thermostat_24px_thin),
		)
		Spacer(modifier = Modifier.width(8.dp))
		Row {
			Text(
				text = formattedMax,
				color = MaterialTheme.colorScheme.error,
				fontWeight = FontWeight.SemiBold,
				fontFamily = fontFamily,
				style = MaterialTheme.typography.titleLarge,
			)
			Text(
				text = "/",
				color = MaterialTheme.colorScheme.onSurface,
				fontFamily = fontFamily,
				style = MaterialTheme.typography.titleLarge,
			)
			Text(
				text = formattedMin,
				color = MaterialTheme.colorScheme.primary,
				fontFamily = fontFamily,
				style = MaterialTheme.typography.titleLarge,
			)
		}
	}
}

// The list's fixed items (the compiler's singletons of WeatherUi, written from their use in
// ForecastListLambda): space above the current conditions, between them and the days, and below.
val weatherLambda1: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(8.dp)) }
/**
 * A 16dp gap, twice the height of the first spacer.
 */
val weatherLambda2: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
/**
 * The same 16dp as weatherLambda2, held as a separate value.
 */
val weatherLambda3: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
