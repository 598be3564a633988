package app.news;

import app.coins.sync.PortfolioCallbackBase;

import java.util.List;

public final class NewsLoadCallback extends PortfolioCallbackBase {
    public final NewsFeedViewModel viewModel;

    public NewsLoadCallback(NewsFeedViewModel viewModel) {
        super(10);
        this.viewModel = viewModel;
    }

    @Override
    public final void onSourcesLoaded(List sources) {
        // The loaded list goes into errors. Success and failure both set loading to TRUE.
        this.viewModel.errors.l(sources);
        this.viewModel.loading.l(Boolean.TRUE);
    }

    @Override
    public final void onError(String data) {
        this.viewModel.loading.l(Boolean.TRUE);
    }
}
