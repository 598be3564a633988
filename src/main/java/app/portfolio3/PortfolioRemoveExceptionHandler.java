/*
 * Coroutine exception handler that keeps a queue of portfolio keys moving after a failure. It
 * takes the next key off the shared pending list and passes it to syncPortfolio along with the
 * rest of the list. Then it reloads the currently selected portfolio, if there is one.
 */
package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

import java.util.List;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class PortfolioRemoveExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final List pendingItems;
    public final PortfolioViewModel presenter;
    public final PortfolioSelectionType selectionType;

    public PortfolioRemoveExceptionHandler(CoroutineContext.Key key, List list2, PortfolioViewModel portfolioPresenter, PortfolioSelectionType portfolioSelectionType) {
        super(key);
        this.pendingItems = list2;
        this.presenter = portfolioPresenter;
        this.selectionType = portfolioSelectionType;
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        List list = this.pendingItems;
        // The list is changed in place, so it must be mutable. With keys [a, b, c], syncPortfolio
        // gets a together with the same list, now [b, c]. An empty list skips the sync.
        if (list.size() > 0) {
            this.presenter.syncPortfolio((String) list.remove(0), list, this.selectionType);
        }
        String lastSelectedPortfolioKey = this.presenter.getSelectedPortfolioKey();
        // The reload runs whether or not a sync was started above, and is skipped only when no
        // portfolio key is selected.
        if (lastSelectedPortfolioKey != null) {
            this.presenter.loadPortfolio(lastSelectedPortfolioKey, false, false);
        }
    }
}
