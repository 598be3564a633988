package auth

import app.dialog.ProfileResponseHandler

/** An [net.api.ApiClient] answer handed on to [handler]: the body on success, the error otherwise. */
class ResponseCallback(private val handler: ProfileResponseHandler) : net.api.ResponseCallback() {

    override fun onResponse(response: String) = handler.onSuccess(response)

    override fun onError(error: String?) = handler.onError(error)
}
