package app.holders

import androidx.lifecycle.M
import androidx.lifecycle.N_2
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler

@Suppress("LeakingThis", "UNCHECKED_CAST")
abstract class BaseViewModel: ViewModel() {
    /**
     * state and loading are the same objects as their mutable counterparts.
     */
    val mutableState = N_2<UiState<*>>()
    val state = mutableState
    val mutableLoading = M(1)
    val loading = mutableLoading
    open fun onError(throwable: Throwable) {}
    /**
     * Uncaught failures in coroutines launched with this handler go to onError, which does nothing
     * unless overridden.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, th -> onError(th) }
}
