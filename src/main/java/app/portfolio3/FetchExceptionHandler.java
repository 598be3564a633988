/*
 * Coroutine exception handler for an alerts fetch. On any failure it clears the view model's
 * loading flag, then asks the view model to update alert state for the stored key and force flag.
 */
package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class FetchExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final boolean force;
    public final String key;
    public final AlertsViewModel viewModel;

    public FetchExceptionHandler(CoroutineExceptionHandler.Key key, AlertsViewModel alertsPresenter, String str, boolean z) {
        super(key);
        this.viewModel = alertsPresenter;
        this.key = str;
        this.force = z;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        AlertsViewModel alertsPresenter = this.viewModel;
        alertsPresenter.getMutableLoading().postValue(Boolean.FALSE);
        // The throwable is never inspected, so every kind of failure takes this same path.
        alertsPresenter.updateAlertState(this.key, this.force);
    }
}
