/*
 * Hilt-injected view model that holds the weather API service, an event bus and state flows for
 * the latest weather response (starting at null) and a loading flag (starting at false). Errors go
 * through handleError, which passes both inputs to logError unchanged. logError builds one line
 * from the tag, the HTTP status code and message, up to 500 characters of the error body, and the
 * exception's class and message. It then writes that line to the Android error log under
 * "Weather".
 */
package app.weather;

import android.util.Log;

import java.io.IOException;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import luo.gpstracker.weather.current.WeatherResponse;

import retrofit2.Response;

import luo.gpstracker.weather.WeatherApiService;

import okhttp3.ResponseBody;

import app.dispatch.EventBus;

@HiltViewModel
public final class WeatherViewModel extends ViewModel {
   public final WeatherApiService service;
   public final EventBus client;
   public final MutableStateFlow<WeatherResponse> weatherState;
   /**
    * Assigned the same flow object as weatherState, so a value set through either one is seen
    * through both.
    */
   public final MutableStateFlow<WeatherResponse> weatherStateFlow;
   public final MutableStateFlow<Boolean> loadingState;

   @Inject
   public WeatherViewModel(WeatherApiService service, EventBus client) {
      this.service = service;
      this.client = client;
      this.weatherState = StateFlowKt.MutableStateFlow(null);
      this.weatherStateFlow = this.weatherState;
      this.loadingState = StateFlowKt.MutableStateFlow(false);
   }

   // flags marks which optional arguments were left out and fall back to null
   public static void logError(WeatherViewModel viewModel, String tag, Response<?> response, Exception exception, int flags) throws IOException {
      // Bit 2 drops the response and bit 4 drops the exception, so flags 6 logs only the tag
      // prefix.
      if ((flags & 2) != 0) {
         response = null;
      }

      if ((flags & 4) != 0) {
         exception = null;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("[" + tag + "] ");
      if (response != null) {
         okhttp3.Response raw = response.raw();
         int code = raw.code();
         String message = raw.message();
         builder.append("Code=" + code + ", Message=" + message + ", ");
         String truncatedBody = null;
         ResponseBody errorBody = response.errorBody();
         if (errorBody != null) {
            // Reading the body consumes it and can throw IOException, which is why this method and
            // handleError declare it.
            String bodyString = errorBody.string();
            if (bodyString != null) {
               // Keeps at most the first 500 characters and leaves shorter bodies unchanged.
               truncatedBody = StringsKt.take(bodyString, 500);
            }
         }

         // Appended even with no error body, in which case it reads "ErrorBody=null".
         builder.append("ErrorBody=" + truncatedBody);
      }

      if (exception != null) {
         String errorClass = exception.getClass().getSimpleName();
         String errorMessage = exception.getMessage();
         builder.append("Exception=" + errorClass + ", Message=" + errorMessage);
      }

      // The caller's tag appears only inside the bracketed prefix.
      Log.e("Weather", builder.toString());
   }

   // What the fetch calls on a failed answer (response) or a failed request (exception).
   public void handleError(String tag, Response<?> response, Exception exception) throws IOException {
      // Flags 0 keeps both arguments as passed, and either one may still be null.
      logError(this, tag, response, exception, 0);
   }
}
