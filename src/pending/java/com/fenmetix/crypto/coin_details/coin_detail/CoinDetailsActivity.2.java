// The rest of CoinDetailsActivity that waits for the alerts tab (ValdaNiaFragment on
// home.alerts.custom_alerts.CustomAlertsFragment). Goes back into
// CoinDetailsActivity once those compile. The insights tab (InsightsFragment) waits for its binding,
// InsightsChartsActivity and a view model with init/loading; it is a BaseKtFragment while the pager reads
// BaseHomeFragment page titles. Until they are back the tab indexes shift: holdingsTabIndex (3) is the
// news tab (holdings is 2) and pushInsightsTabIndex (6) the last tab.

import com.fenmetix.crypto.home.alerts.ValdaNiaFragment;
import com.fenmetix.crypto.coin_details.insights.InsightsFragment;

// setupTabs(), after lFragments.add(marketsFragment), before the holdings tab:
        Bundle alertsArguments = new Bundle();
        alertsArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        ValdaNiaFragment valdaNiaFragment = new ValdaNiaFragment();
        valdaNiaFragment.setArguments(alertsArguments);
        lFragments.add(valdaNiaFragment);

// setupTabs(), onPageSelected's tabSource, after the MarketsFragment case, before the HoldingsFragment case:
                            : fragment instanceof ValdaNiaFragment ? CoinDetailsTab.COIN_ALERTS.getSource()

// setupTabs(), after lFragments.add(coinTeamUpdatesFragment):
        InsightsFragment insightsFragment = new InsightsFragment();
        Bundle insightsArguments = new Bundle();
        insightsArguments.putParcelable("coin", getViewModel().getCoin());
        insightsFragment.setArguments(insightsArguments);
        lFragments.add(insightsFragment);
