package app.network

/** TEMP core: receives one API answer, the body on success or the error text. */
abstract class ResponseCallback {
    abstract fun onResponse(json: String)
    abstract fun onError(error: String?)
}
