package app.callbacks2;

import coroutinecontext.AbstractElement;
import coroutinecontext.CoroutineContextHolder;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Coroutine handler for the coin detail view. Any uncaught exception passes FALSE to priceState.
 * The throwable itself is neither logged nor rethrown.
 */
public final class DescriptionErrorHandler extends AbstractElement implements CoroutineExceptionHandler {
    public final CoinDetailViewModel viewModel;

    public DescriptionErrorHandler(CoroutineExceptionHandler.Key key, CoinDetailViewModel coinDetailViewModel) {
        super(key);
        this.viewModel = coinDetailViewModel;
    }

    @Override
    public void handleException(CoroutineContextHolder coroutineContextHolder, Throwable th) {
        this.viewModel.priceState.l(Boolean.FALSE);
    }
}
