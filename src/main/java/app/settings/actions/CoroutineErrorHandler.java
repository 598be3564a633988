package app.settings.actions;

import app.analytics.AnalyticsEvent;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SettingsViewModel viewModel;
    public final boolean interactive;

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, SettingsViewModel viewModelInput, boolean interactive) {
        super(key);
        this.viewModel = viewModelInput;
        this.interactive = interactive;
    }

    /**
     * Any coroutine failure posts the throwable's message, which may be null, as an analytics
     * event and passes false to loading. It then passes the inverse of interactive to
     * calcDefiOnTotalData (the DeFi-in-total switch goes back).
     */
    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        SettingsViewModel viewModelInput = this.viewModel;
        viewModelInput.getErrorHandler().postValue(new AnalyticsEvent(throwable.getMessage()));
        viewModelInput.getLoading().postValue(false);
        viewModelInput.getCalcDefiOnTotalData().postValue(!this.interactive);
    }
}
