package com.fenmetix.crypto.authorization

/**
 * Key names read from the stored Parse user JSON and installation data; changing a value breaks
 * reading data already on the device.
 */
internal const val KEY_SESSION_TOKEN = "session_token"

internal const val KEY_OBJECT_ID = "objectId"

internal const val KEY_DATA = "data"

internal const val KEY_INSTALLATION_ID = "installationId"

internal const val KEY_USERNAME = "username"

internal const val KEY_EMAIL = "email"

internal const val KEY_IMAGE_URL = "imageUrl"

internal const val KEY_DISPLAY_NAME = "displayName"

internal const val KEY_IS_SOCIAL = "isSocial"

internal const val KEY_TIME_ZONE = "timeZone"

internal const val KEY_DEVICE_TYPE = "deviceType"

internal const val KEY_LOCAL_IDENTIFIER = "localeIdentifier"
