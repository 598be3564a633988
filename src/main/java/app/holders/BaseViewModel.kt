package app.holders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsEvent
import kotlinx.coroutines.CoroutineExceptionHandler

@Suppress("LeakingThis", "UNCHECKED_CAST")
abstract class BaseViewModel: ViewModel() {
    /**
     * state and loading are the same objects as their mutable counterparts.
     */
    val mutableState = MutableLiveData<Any?>()
    val state = mutableState
    val mutableLoading = MutableLiveData<Boolean>()
    val loading = mutableLoading
    /** The text of a failure onError met (unless a view model handles its failures itself). */
    val errorMessage = MutableLiveData<String?>()
    /** A request's error for the screen to show once (app.valdania.viewmodel.ErrorNotifier posts it). */
    val errorHandler = MutableLiveData<AnalyticsEvent>()
    open fun onError(throwable: Throwable) {
        errorMessage.postValue(throwable.message)
    }
    /**
     * Uncaught failures in coroutines launched with this handler go to onError, which posts their
     * text to errorMessage unless overridden.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, th -> onError(th) }
}
