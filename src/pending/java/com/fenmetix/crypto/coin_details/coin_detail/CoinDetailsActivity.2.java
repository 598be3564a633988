// The rest of CoinDetailsActivity that waits for the alerts tab (ValdaNiaFragment on
// home.alerts.custom_alerts.CustomAlertsFragment) and the holdings tab (HoldingsFragment with
// transactions.TransactionsFragment, AddTransactionActivity, HoldingsActivity). Goes back into
// CoinDetailsActivity once those compile. The insights tab (InsightsFragment) waits for its binding,
// InsightsChartsActivity and a view model with init/loading; it is a BaseKtFragment while the pager reads
// BaseHomeFragment page titles. Until they are back the tab indexes shift: holdingsTabIndex (3) is the
// team updates tab and pushInsightsTabIndex (6) the last tab.

import com.fenmetix.crypto.coin_details.HoldingsFragment;
import com.fenmetix.crypto.home.alerts.ValdaNiaFragment;
import com.fenmetix.crypto.coin_details.insights.InsightsFragment;

// setupTabs(), after lFragments.add(marketsFragment):
        Bundle alertsArguments = new Bundle();
        alertsArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        ValdaNiaFragment valdaNiaFragment = new ValdaNiaFragment();
        valdaNiaFragment.setArguments(alertsArguments);
        lFragments.add(valdaNiaFragment);
        HoldingsFragment holdingsFragment = new HoldingsFragment();
        Bundle holdingsArguments = new Bundle();
        holdingsArguments.putParcelable("EXTRA_COIN", getViewModel().getCoin());
        holdingsFragment.setArguments(holdingsArguments);
        lFragments.add(holdingsFragment);

// setupTabs(), onPageSelected's tabSource, after the MarketsFragment case:
                            : fragment instanceof ValdaNiaFragment ? CoinDetailsTab.COIN_ALERTS.getSource()
                            : fragment instanceof HoldingsFragment ? CoinDetailsTab.COIN_HOLDINGS.getSource()

// setupTabs(), after lFragments.add(coinTeamUpdatesFragment):
        InsightsFragment insightsFragment = new InsightsFragment();
        Bundle insightsArguments = new Bundle();
        insightsArguments.putParcelable("coin", getViewModel().getCoin());
        insightsFragment.setArguments(insightsArguments);
        lFragments.add(insightsFragment);
