package app.news;

import app.coins.sync.PortfolioCallbackBase;

import bn.a_2;
import bn.l;

import com.fenmetix.crypto.models_kt.NewsFeed;

import java.util.ArrayList;
import java.util.List;

/**
 * Appends a page to one feed. Both outcomes set loading to TRUE before the caller's callback runs.
 */
public final class NewsFeedLoadCallback extends PortfolioCallbackBase {
    public final NewsFeed feed;
    public final NewsFeedViewModel viewModel;
    public final l onSuccess;
    public final a_2 onError;

    public NewsFeedLoadCallback(NewsFeed feed, NewsFeedViewModel viewModel, l onSuccess, a_2 onError) {
        super(10);
        this.feed = feed;
        this.viewModel = viewModel;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void onSourcesLoaded(List sources) {
        this.feed.addPosts(sources);
        // Exactly 15 posts means more may exist; fewer ends paging for this feed.
        this.feed.setLoadMoreAvailable(sources.size() == 15);
        ArrayList list = (ArrayList) this.viewModel.feeds.d();
        if (list != null) {
            // Writes the updated feed back at its index in the list.
            list.set(this.viewModel.getFeeds().indexOf(this.feed), this.feed);
        }
        this.viewModel.loading.l(Boolean.TRUE);
        this.onSuccess.invoke(sources);
    }

    @Override
    public final void onError(String data) {
        this.viewModel.loading.l(Boolean.TRUE);
        this.onError.invoke();
    }
}
