package net.api

import org.json.JSONObject
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One switch of the account's settings saved with the server (PUT v2/settings `{key: value}`), as
 * app.settings.actions.SettingsToggleAction saves hideSmallBalances, hideUnidentifiedBalances and
 * calcTransfersInPL; the answer holds the settings as they then stand.
 */
fun ApiClient.updateBooleanSetting(key: String, value: Boolean, callback: ResponseCallback?) =
    send(ApiClient.BASE_URL + "v2/settings", "PUT", ApiClient.headersWithAuth(),
        JSONObject().put(key, value).toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback)

/** One notification switch of the account's settings (the auto alerts page's switches). */
fun ApiClient.updateNotificationSetting(key: String, value: Boolean, callback: ResponseCallback?) =
    updateBooleanSetting(key, value, callback)

/**
 * The team updates of coin [coinId] (of every coin when null, sent without `coinId`: the auto alerts page's social switch) turned on
 * or off (POST v2/settings/coin `{coinId, notifyTeamUpdates}`, as RequestManager's per-coin switch sends it).
 */
fun ApiClient.updateTeamSubscription(coinId: String?, enabled: Boolean, callback: ResponseCallback?) =
    send(ApiClient.BASE_URL + "v2/settings/coin", "POST", ApiClient.headersWithAuth(),
        JSONObject().apply { if (coinId != null) put("coinId", coinId) }.put("notifyTeamUpdates", enabled).toString()
            .toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback)

/**
 * The currency the home's currency button moved to (app.list.ClickHandler type 2), saved with the account's settings
 * (PUT v2/settings `{currency}`, as the other settings are sent).
 */
fun ApiClient.updateCurrencySetting(currency: String?, callback: ResponseCallback?) =
    send(ApiClient.BASE_URL + "v2/settings", "PUT", ApiClient.headersWithAuth(),
        JSONObject().put("currency", currency).toString().toRequestBody(ApiClient.JSON_MEDIA_TYPE), callback)
