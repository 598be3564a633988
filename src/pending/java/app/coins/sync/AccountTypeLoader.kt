package app.coins.sync

import app.analytics.AppPreferences
import app.wallet3.WalletTransactionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

suspend fun AccountTypeLoader(json: String, handler: WalletTransactionCallback) {
    var accountType: String? = null
    try {
        val jsonObject = JSONObject(json)
        accountType = jsonObject.getString("accountType")
    } catch (e: JSONException) {
        e.printStackTrace()
    }
    withContext(Dispatchers.Main) {
        AppPreferences.prefs.edit()
            .putBoolean("pref.has.unlimited.access", true)
            .commit()
        if (accountType != null) AppPreferences.prefs.edit()
            .putString("pref.has.pro.or.premium.access", accountType)
            .commit()
        val viewModel = handler.viewModel
        viewModel.mutableLoading.l(false)
        viewModel.statusLiveData.l(true)
    }
}
