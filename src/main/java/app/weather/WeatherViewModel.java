package app.weather;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import text.TextUtils;

import http.ApiResponse;

import app.flow2.FlowKt;
import app.flow2.ChannelHolder;

import luo.gpstracker.weather.WeatherApiService;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.dispatch.EventBus;

public final class WeatherViewModel extends ViewModel {
   public final WeatherApiService service;
   public final EventBus client;
   public final ChannelHolder weatherState;
   public final ChannelHolder weatherStateFlow;
   public final ChannelHolder loadingState;

   public WeatherViewModel(WeatherApiService service, EventBus client) {
      this.service = service;
      this.client = client;
      this.weatherState = FlowKt.create(null);
      // Both fields point to the same holder, so reads through either see one weather state, which
      // starts as null.
      this.weatherStateFlow = this.weatherState;
      this.loadingState = FlowKt.create(false);
   }

   // flags marks which optional arguments were left out and fall back to null
   public static void logError(WeatherViewModel viewModel, String tag, ApiResponse response, Exception exception, int flags) {
      // Bit 2 discards any passed response and bit 4 any exception; other bits are ignored.
      if ((flags & 2) != 0) {
         response = null;
      }

      if ((flags & 4) != 0) {
         exception = null;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("[" + tag + "] ");
      if (response != null) {
         Response raw = response.raw;
         int code = raw.code;
         String message = raw.message;
         builder.append("Code=" + code + ", Message=" + message + ", ");
         String truncatedBody = null;
         ResponseBody errorBody = response.errorBody;
         if (errorBody != null) {
            // OkHttp's string() consumes the body, so it cannot be read again after this log call.
            String bodyString = errorBody.string();
            if (bodyString != null) {
               truncatedBody = TextUtils.truncate(500, bodyString);
            }
         }

         // A missing error body logs as "ErrorBody=null".
         builder.append("ErrorBody=" + truncatedBody);
      }

      if (exception != null) {
         String errorClass = exception.getClass().getSimpleName();
         String errorMessage = exception.getMessage();
         builder.append("Exception=" + errorClass + ", Message=" + errorMessage);
      }

      // The caller's tag appears only in the bracketed prefix; every line uses log tag "Weather".
      Log.e("Weather", builder.toString());
   }
}
