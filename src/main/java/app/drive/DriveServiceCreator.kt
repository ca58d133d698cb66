/*
 * Builds a Google Drive client for the signed-in Firebase user. It returns null instead of
 * throwing when there is no user, no ID token or any setup error. The call suspends while the
 * token is fetched, so it must run inside a coroutine. The client authenticates with an OAuth2
 * credential selected by the user's email.
 */
package app.drive

import android.content.Context
import android.util.Log
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.tasks.await
import luo.gpstracker.R

class DriveServiceCreator(private val context: Context) {
    
    suspend fun create(): com.google.api.services.drive.Drive? {
        // Get the current Firebase user
        val firebaseUser = FirebaseAuth.getInstance().currentUser
        if (firebaseUser == null) {
            Log.e("DriveCreator", "Firebase currentUser is null")
            return null
        }
        
        try {
            // Get the ID token from Firebase
            val authResult = firebaseUser.getIdToken(false).await()
            val idToken = authResult.token
            
            if (idToken.isNullOrEmpty()) {
                Log.e("DriveCreator", "ID Token is null or empty")
                return null
            }
            
            // Only the drive.file scope is requested, which limits access to files the app creates
            // or opens.
            val credential = GoogleAccountCredential.usingOAuth2(
                context,
                listOf("https://www.googleapis.com/auth/drive.file")
            )
            credential.selectedAccountName = firebaseUser.email
            
            val transport = GoogleNetHttpTransport.newTrustedTransport()
            val jsonFactory = GsonFactory.getDefaultInstance()
            
            Log.d("DriveCreator", "Creating Drive service with ID token")
            
            return Drive.Builder(transport, jsonFactory, credential)
                .setApplicationName(context.packageName)
                // Drive's address is the setting "drive_root_url" in SharedPreferences "user_prefs",
                // by default res/values drive_root_url: the Drive stand-in on this machine (stubs/drive).
                .setRootUrl(context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                    .getString("drive_root_url", context.getString(R.string.drive_root_url)))
                .build()
        } catch (e: Exception) {
            // Catching Exception covers token, transport and builder failures alike, so callers
            // only need a null check.
            Log.e("DriveCreator", "Error creating Drive service: ${e.message}", e)
            return null
        }
    }
}
