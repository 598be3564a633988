package app.account;

import app.analytics.AnalyticsEvent;
import coroutine.AbstractElement;
import coroutine.CoroutineContextHolder;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ErrorHandler extends AbstractElement implements CoroutineExceptionHandler {
    public ErrorHandler(CoroutineExceptionHandler.Key key, AccountViewModel viewModel) {
        super(key);
        this.viewModel = viewModel;
    }

    public final AccountViewModel viewModel;

    @Override
    public final void handleException(CoroutineContextHolder context, Throwable throwable) {
        throwable.printStackTrace();
        // Posts the failure message to result observers, then posts false to the loading flag, so
        // loading ends even on error.
        viewModel.accountResultLiveData.post(new AnalyticsEvent(throwable.getMessage()));
        viewModel.accountLoadingLiveData.post(Boolean.FALSE);
    }
}
