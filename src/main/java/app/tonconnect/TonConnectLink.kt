package app.tonconnect

/**
 * A TON Connect link as the TON sign screen gets it (JSON; ActionDispatcher kind 21):
 * its connect request names the app's manifest (manifestUrl), which the sign view model keeps.
 */
data class TonConnectLink(val request: Request) {
    data class Request(val manifestUrl: String?)
}
