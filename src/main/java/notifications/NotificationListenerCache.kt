package notifications

/**
 * The packages of the enabled notification listeners, parsed from the secure setting
 * "enabled_notification_listeners" ([cachedSetting]) and kept until that string changes; read and
 * updated under [lock] (ResumeStateObserver's media branch).
 */
object NotificationListenerCache {
    val lock = Any()
    var cachedSetting: String? = null
    var cachedPackages: Set<String> = emptySet()
}
