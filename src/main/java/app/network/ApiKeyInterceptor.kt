/*
 * Rewrites every outgoing OkHttp request before sending it on down the chain. It appends a key
 * query parameter and adds headers carrying the app's package name and certificate string.
 */
package app.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ApiKeyInterceptor(
    val packageName: String?,
    val certificate: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        val url: HttpUrl = original.url.newBuilder()
            .addQueryParameter("key", "YOUR_API_KEY")
            .build()

        // packageName is nullable but must be set, because the !! throws before the request is
        // ever sent.
        val request: Request = original.newBuilder()
            .url(url)
            .addHeader("X-Android-Package", packageName!!)
            .addHeader("X-Android-Cert", certificate)
            .build()

        return chain.proceed(request)
    }
}
