package app.shared.core.data

import net.api.ResponseCallback

/**
 * A request's outcome handed to two functions, the failure one first (SelectPortfolioActivity):
 * [onFailure] gets the error message, [onSuccess] the body.
 */
class ApiCallback(
    private val onFailure: (String?) -> Unit,
    private val onSuccess: (String) -> Unit
) : ResponseCallback() {

    override fun onResponse(response: String) = onSuccess(response)

    override fun onError(error: String?) = onFailure(error)
}
