/*
 * Reads the leftover files in a directory named app_Parse inside the app's private data directory.
 * getJsonObjectFromFile parses a named file there as JSON and gives back null on any failure. The
 * installation and user readers are built on it. Other calls check whether the directory or its
 * two files exist, or delete the whole directory. InstallationHelper checks for the installation
 * file before it reads it.
 */
package com.fenmetix.crypto.authorization

import android.content.Context
import android.os.Build
import java.io.File
import org.json.JSONObject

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

object ParseHelper {

    private const val PARSE_CURRENT_INSTALLATION_FILENAME = "currentInstallation"

    private const val PARSE_CURRENT_USER_FILENAME = "currentUser"

    private const val PARSE_DIR_NAME = "app_Parse"

    /**
     * A missing file, a read error or invalid JSON all give null instead of an exception.
     */
    private fun getJsonObjectFromFile(context: Context, filename: String): JSONObject? {
        val file = File(getParseDir(context), filename)
        return try {
            JSONObject(file.readText())
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Context.dataDir exists only from API 24, so older versions take the parent of filesDir as
     * the data directory.
     */
    private fun getParseDir(context: Context) = if (Build.VERSION.SDK_INT >= 24) {
        File(context.dataDir, PARSE_DIR_NAME);
    } else {
        File(context.filesDir.parent, PARSE_DIR_NAME);
    }

    fun getParseInstallationData(context: Context) =
            getJsonObjectFromFile(context, PARSE_CURRENT_INSTALLATION_FILENAME)

    fun getParseUserData(context: Context) =
            getJsonObjectFromFile(context, PARSE_CURRENT_USER_FILENAME)

    fun isParseExist(context: Context) = getParseDir(context).exists()

    fun isParseInstallationExist(context: Context) =
            File(getParseDir(context), PARSE_CURRENT_INSTALLATION_FILENAME).exists()

    fun isParseUserExist(context: Context) =
            File(getParseDir(context), PARSE_CURRENT_USER_FILENAME).exists()

    /**
     * Removes the directory together with its files. The Boolean result of deleteRecursively is
     * ignored, so a partial delete goes unreported.
     */
    fun removeParseDir(context: Context) {
        getParseDir(context).deleteRecursively()
    }
}
