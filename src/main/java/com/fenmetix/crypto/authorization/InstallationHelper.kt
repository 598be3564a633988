/*
 * Keeps one in-memory Installation record for the process and syncs it with a Parse installation
 * file, the local database and the server. init must run first. It sets the locale, then copies
 * identifiers from the Parse file and saves them when that file exists. Otherwise it loads the
 * stored record, or saves the default one if nothing is stored. saveInstallationIfNeeded gets an
 * objectId from the server before calling its listener, and setDeviceToken sends a changed token
 * only once an objectId is known. Server errors are ignored in both callbacks.
 */
package com.fenmetix.crypto.authorization

import android.content.Context
import com.fenmetix.crypto.authorization.model.Installation
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.server.RequestManager
import org.json.JSONException
import org.json.JSONObject

object InstallationHelper {

    /**
     * Volatile, so a record swapped in by initFromDb is seen by readers on other threads.
     */
    @Volatile
    private var currentInstallation = Installation()

    val installationId: String
        get() = currentInstallation.installationId

    val objectId: String?
        get() = currentInstallation.objectId

    fun init(context: Context) {
        currentInstallation.setLocale(context)
        // On this path, the data from the Parse file overwrites whatever record the database held.
        if (ParseHelper.isParseInstallationExist(context)) {
            initFromParse(context)
            saveCurrentInstallation()
        } else initFromDb()
    }

    private fun initFromDb() {
        // This local val shadows the property, which is why the assignment uses this.
        val currentInstallation = DBHelper.getCurrentInstallation()
        if (currentInstallation != null) {
            this.currentInstallation = currentInstallation
        } else saveCurrentInstallation()
    }

    private fun initFromParse(context: Context) {
        // With no readable file or no "data" object, the defaults stay. Each key is copied only if
        // present, and a JSONException keeps the fields copied before it.
        val installationJson = ParseHelper.getParseInstallationData(context) ?: return
        try {
            val data = if (installationJson.has("data")) installationJson.getJSONObject("data") else return
            if (data.has("installationId")) {
                currentInstallation.installationId = data.getString("installationId")
            }
            if (data.has("objectId")) {
                currentInstallation.objectId = data.getString("objectId")
            }
            if (data.has("timeZone")) {
                currentInstallation.timeZone = data.getString("timeZone")
            }
            if (data.has("deviceType")) {
                currentInstallation.deviceType = data.getString("deviceType")
            }
            if (data.has("localeIdentifier")) {
                currentInstallation.localeIdentifier = data.getString("localeIdentifier")
            }
        } catch (e: JSONException) {

        }
    }

    fun saveInstallationIfNeeded(listener: () -> Unit) {
        // If the request fails or the response has no "_id", the listener is never called.
        if (objectId == null) getCurrentInstallation(listener)
        else listener.invoke()
    }

    /**
     * @param deviceToken a token which represents the device for a particular app.
     */
    fun setDeviceToken(deviceToken: String?) {
        // Equal tokens, including two nulls, skip the request.
        if (currentInstallation.deviceToken != deviceToken)
            setCurrentInstallation(deviceToken)
    }

    /**
     * Saves the device token on server for current installation.
     */
    private fun setCurrentInstallation(deviceToken: String?) {
        // Without an objectId nothing is sent and deviceToken stays unchanged. A later call with
        // the same token will therefore try again.
        if (currentInstallation.objectId == null) return
        RequestManager.getInstance().setCurrentInstallation(currentInstallation, deviceToken, object : RequestManager.OnStringResponse() {
            override fun onError(pMessage: String?) {}

            override fun onResponse(pResponse: String) {
                currentInstallation.deviceToken = deviceToken
                saveCurrentInstallation()
            }
        })
    }

    /**
     * Requests the current installation from server and stores its object id.
     */
    private fun getCurrentInstallation(listener: () -> Unit) {
        RequestManager.getInstance().getCurrentInstallation(currentInstallation, object : RequestManager.OnStringResponse() {
            override fun onError(pMessage: String?) {}

            override fun onResponse(pResponse: String) {
                try {
                    // The listener runs before the new objectId is saved to the database.
                    currentInstallation.objectId = JSONObject(pResponse).getString("_id")
                    listener.invoke()
                    saveCurrentInstallation()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    fun saveCurrentInstallation() {
        DBHelper.saveCurrentInstallation(currentInstallation)
    }
}
