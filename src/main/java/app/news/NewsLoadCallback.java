/*
 * Receives the result of a news request made for the view model, posting the returned list into
 * errors and marking loading as finished. A failure only posts TRUE to loading and leaves errors
 * untouched, so observers keep the last list they had. Like NewsFeedLoadCallback, it passes kind
 * 10 to the base and gives bodies only to onNewsLoaded and onError.
 */
package app.news;

import app.coins.sync.PortfolioCallbackBase;

import java.util.ArrayList;
import java.util.List;
import app.model.ConnectionErrorDTO;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import org.json.JSONObject;
import java.util.HashMap;

public final class NewsLoadCallback extends PortfolioCallbackBase {
    public final NewsFeedViewModel viewModel;

    public NewsLoadCallback(NewsFeedViewModel viewModel) {
        super(10);
        this.viewModel = viewModel;
    }

    @Override
    public final void onNewsLoaded(ArrayList<News> sources) {
        // The news found go into errors (the list's search results). Success and failure both set loading to TRUE.
        this.viewModel.errors.postValue(sources);
        // postValue can be called from any thread and delivers the value to observers on the main
        // thread.
        this.viewModel.loading.postValue(Boolean.TRUE);
    }

    @Override
    public final void onError(String data) {
        this.viewModel.loading.postValue(Boolean.TRUE);
    }

    // Kind 10 of the base answers only through onNewsLoaded; its other callbacks never come here.
    @Override public final void onTotalLoaded(double total) {}
    @Override public final void onCountLoaded(int count) {}
    @Override public final void onCoinLoaded(Coin coin) {}
    @Override public final void onPortfolioLoaded(String id, PortfolioKt portfolio) {}
    @Override public final void onPortfoliosLoaded(String response, ArrayList<PortfolioKt> portfolios, ArrayList<ConnectionErrorDTO> errors) {}
    @Override public final void onPortfolioUpdated(String id, List<? extends PortfolioKt> portfolios) {}
    @Override public final void onPortfoliosWithErrors(ArrayList<PortfolioKt> portfolios, ArrayList<ConnectionErrorDTO> errors) {}
    @Override public final void onMapLoaded(HashMap<String, Object> map) {}
    @Override public final void onSourcesLoaded(List<? extends Source> sources) {}
    @Override public final void onJsonLoaded(JSONObject json) {}
}
