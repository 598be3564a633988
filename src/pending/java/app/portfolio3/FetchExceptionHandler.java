package app.portfolio3;

import kotlinx.coroutines.CoroutineExceptionHandler;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;

public final class FetchExceptionHandler extends AbstractElement implements CoroutineExceptionHandler {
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
    public final void handleException(CoroutineContextHolder coroutineContext, Throwable th) {
        AlertsViewModel alertsPresenter = this.viewModel;
        // Loading is cleared first, so a failed fetch does not leave the loading state set. Alert
        // state is then updated with the same key and force flag.
        alertsPresenter.loadingLiveData.l(Boolean.FALSE);
        alertsPresenter.updateAlertState(this.key, this.force);
    }
}
