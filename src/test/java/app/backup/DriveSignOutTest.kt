/*
 * Signs in, taps the Sign out row, and checks that the page offers sign-in again and no longer
 * shows the account.
 */
package app.backup

import org.junit.Assert.assertTrue
import org.junit.Test

class DriveSignOutTest : BackupHost() {
    @Test
    fun signedOutThePageOffersSignInAgain() {
        val activity = openBackup()
        signIn(activity)
        row(activity, "Sign out")
        awaitUntil { "Sign in with Google" in texts(root(activity)) }
        assertTrue(texts(root(activity)).toString(), account !in texts(root(activity)))
    }
}
