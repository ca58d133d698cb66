// Stand-in for google-api-client-android's GoogleAccountCredential, whose OAuth token comes from Google
// Play services (not on this host): it authorizes each request for the selected account with a bearer
// token naming it, which the Drive stand-in (stubs/drive/DriveServer.kt) takes as the account.
package com.google.api.client.googleapis.extensions.android.gms.auth

import android.content.Context
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

class GoogleAccountCredential(val context: Context, val scopes: Collection<String>) : HttpRequestInitializer {
    var selectedAccountName: String? = null

    override fun initialize(request: HttpRequest) {
        request.headers.authorization = "Bearer " + (selectedAccountName ?: "")
    }

    companion object {
        @JvmStatic
        fun usingOAuth2(context: Context, scopes: Collection<String>) = GoogleAccountCredential(context, scopes)
    }
}
