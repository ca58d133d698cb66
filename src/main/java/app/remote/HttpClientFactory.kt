package app.remote

import android.content.Context
import android.content.pm.PackageManager
import app.network.ApiKeyInterceptor
import java.security.MessageDigest
import okhttp3.OkHttpClient

/**
 * The weather service's HTTP client (written from its call in the weather API's provider): every
 * request carries the API key and the app's package and signing certificate (SHA-1, hex), as a
 * key restricted to this app asks.
 */
object HttpClientFactory {
    fun create(context: Context): OkHttpClient {
        @Suppress("DEPRECATION")
        val signature = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures?.firstOrNull()
        val certificate = signature?.let { s ->
            MessageDigest.getInstance("SHA-1").digest(s.toByteArray()).joinToString("") { "%02X".format(it) }
        } ?: ""
        return OkHttpClient.Builder()
            .addInterceptor(ApiKeyInterceptor(context.packageName, certificate))
            .build()
    }
}
