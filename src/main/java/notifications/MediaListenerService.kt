package notifications

import android.service.notification.NotificationListenerService

/**
 * The app's notification listener. Android hands the media sessions of other apps
 * (MediaSessionManager.getActiveSessions) only to an app whose listener the user enabled in the
 * notification access settings; the music tab's MediaRepoState names this component for them.
 */
class MediaListenerService : NotificationListenerService()
