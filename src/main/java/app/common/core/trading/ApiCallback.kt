package app.common.core.trading

import net.api.ResponseCallback

/** Hands a request's body to [onSuccess], or its error to [onFailure]. */
class ApiCallback(private val onSuccess: (String) -> Unit, private val onFailure: (String?) -> Unit) : ResponseCallback() {

    override fun onResponse(response: String) = onSuccess(response)

    override fun onError(error: String?) = onFailure(error)
}
