/*
 * Handles a coroutine failure by message only. When the message is exactly "Goal not found", it
 * launches a reload of the goal through loadUserGoal in the view model's scope. Any other
 * exception is dropped here.
 */
package usergoal2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExitCoroutineExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val viewModel: GoalCompletedViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Completing failed because the goal is gone: reload the goal instead
        if (exception.message == "Goal not found") {
            // The reload runs on Main under the view model's own exceptionHandler, so its failures
            // are handled there and not by this handler.
            viewModel.viewModelScope.launch(viewModel.exceptionHandler + Dispatchers.Main) {
                loadUserGoal(viewModel)
            }
        }
    }
}
