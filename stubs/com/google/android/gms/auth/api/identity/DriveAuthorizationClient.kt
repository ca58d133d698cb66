// Stand-in for Google Play services' authorization client (Identity.getAuthorizationClient, whose
// service this host lacks): grants the requested scopes to the account signed in with the Firebase
// stand-in, with no consent screen (no pending intent), and refuses when no one is signed in.
package com.google.android.gms.auth.api.identity

import android.content.Context
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class DriveAuthorizationClient(private val context: Context) {
    fun authorize(request: AuthorizationRequest): Task<AuthorizationResult> {
        val user = FirebaseAuth.getInstance().currentUser
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
        val scopes = request.requestedScopes.map { it.scopeUri }
        return Tasks.forResult(AuthorizationResult(null, user.email, null, scopes, null, null))
    }
}
