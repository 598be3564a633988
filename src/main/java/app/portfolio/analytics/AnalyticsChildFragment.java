package app.portfolio.analytics;

import app.holders.MarketsFragmentHost;

import com.fenmetix.crypto.base.model.IModel;
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel;

public interface AnalyticsChildFragment extends MarketsFragmentHost {
    public void onItemChanged(IModel iModel);

    public void onItemAction(AnalyticsException error);

    public void onPortfolioAnalyticsChanged(PortfolioAnalyticsModel portfolioAnalyticsModel);
}
