package app.notification

/**
 * The notification permission screen's texts as string ids (written from its one caller, CallbackDispatcher
 * type 27, which sets them on the title and description).
 */
class NotificationPermissionModel(val titleRes: Int, val descriptionRes: Int)
