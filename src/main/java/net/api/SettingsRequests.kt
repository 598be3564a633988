package net.api

import org.json.JSONObject
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Written from its callers (app.settings.actions.SettingsToggleAction: hideSmallBalances, hideUnidentifiedBalances,
 * calcTransfersInPL): one switch of the account's settings saved with the server (PUT v2/settings `{key: value}`);
 * the answer holds the settings as they now stand.
 */
fun ApiClient.updateBooleanSetting(key: String, value: Boolean, callback: ResponseCallback?) =
    send(ApiClient.BASE_URL + "v2/settings", "PUT", ApiClient.headersWithAuth(),
        JSONObject().put(key, value).toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback)
