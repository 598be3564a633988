/*
 * Turns an uncaught coroutine failure into a visible error on one wallet field of the FennoLia
 * view model.
 */
package app.portfolio6

import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class FennoLiaErrorHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: FennoLiaViewModel,
    val wallet: FennoLiaFieldModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The field is matched by id, not by reference. If no field has that id, the exception is
        // dropped without any update. Otherwise the field is swapped for a copy with its info
        // cleared and the exception message as its error, and the field list is published again.
        viewModel.fields.find { it.id == wallet.id }?.let {
            viewModel.replaceField(it, it.copy(info = null, error = exception.message))
            viewModel.publishFields(false)
        }
    }
}
