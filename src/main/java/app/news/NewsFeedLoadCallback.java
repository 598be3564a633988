/*
 * Receives one page of posts for a single NewsFeed, appends them to that feed and writes the feed
 * back into the view model's feeds list at its current index. Both the success and the error path
 * post TRUE to loading before calling the caller's own continuation, so observers of loading see
 * the request end either way. Only onNewsLoaded and onError have bodies, and the base gets kind
 * 10.
 */
package app.news;

import app.coins.sync.PortfolioCallbackBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.fenmetix.crypto.models_kt.NewsFeed;

import java.util.ArrayList;
import java.util.List;
import app.model.ConnectionErrorDTO;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.News;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import org.json.JSONObject;
import java.util.HashMap;

public final class NewsFeedLoadCallback extends PortfolioCallbackBase {
    public final NewsFeed feed;
    public final NewsFeedViewModel viewModel;
    public final Function1<Object, Unit> onSuccess;
    public final Function0<Unit> onError;

    public NewsFeedLoadCallback(NewsFeed feed, NewsFeedViewModel viewModel, Function1<Object, Unit> onSuccess, Function0<Unit> onError) {
        super(10);
        this.feed = feed;
        this.viewModel = viewModel;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void onNewsLoaded(ArrayList<News> sources) {
        this.feed.addPosts(sources);
        // Load-more stays available only when exactly 15 posts came back; a page of 14, say, marks
        // the feed as finished.
        this.feed.setLoadMoreAvailable(sources.size() == 15);
        // The feed is written at the index it has in getFeeds(); while feeds holds no value yet,
        // getValue() returns null and nothing is written back.
        ArrayList list = (ArrayList) this.viewModel.feeds.getValue();
        if (list != null) {
            list.set(this.viewModel.getFeeds().indexOf(this.feed), this.feed);
        }
        this.viewModel.loading.postValue(Boolean.TRUE);
        // onSuccess receives the raw page list, not the merged feed.
        this.onSuccess.invoke(sources);
    }

    @Override
    public final void onError(String data) {
        this.viewModel.loading.postValue(Boolean.TRUE);
        this.onError.invoke();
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
