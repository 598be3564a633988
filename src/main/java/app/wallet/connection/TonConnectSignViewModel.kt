package app.wallet.connection

import app.json.JsonParser

/**
 * The TON sign screen's view model as ActionDispatcher kind 21 sees it: it reads a
 * TON Connect link with [jsonParser], keeps its [manifestUrl], shows loading and [connect]s with the link. The built TON
 * sign model ([WalletConnectViewModel], TonConnectSignFragment's) is one.
 */
abstract class TonConnectSignViewModel : WalletChooserViewModel() {

    /** The connecting app's manifest, from the last TON Connect link. */
    var manifestUrl: String? = null

    val jsonParser: JsonParser = JsonParser.getInstance()

    fun showLoading() {
        loading.value = true
    }

    abstract suspend fun connect(link: String)
}
