/*
 * Declares a callback whose onResult method receives a ResultEvent.
 */
package app.callbacks;

import app.dispatch.ResultEvent;

import base.BaseCallback;

public interface WeatherListener extends BaseCallback {
   void onResult(ResultEvent event);
}
