package app.notification

/**
 * The notification permission screen's texts as string ids (CallbackDispatcher
 * type 27 sets them on the title and description).
 */
class NotificationPermissionModel(val titleRes: Int, val descriptionRes: Int)
