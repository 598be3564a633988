// The rest of CoinDetailsActivity that waits for the alerts tab (ValdaNiaFragment on
// home.alerts.custom_alerts.CustomAlertsFragment). Goes back into
// CoinDetailsActivity once those compile. Until it is back the tab indexes shift: holdingsTabIndex (3) is the
// news tab (holdings is 2) and pushInsightsTabIndex (6) is one past the insights tab (5).

import com.fenmetix.crypto.home.alerts.ValdaNiaFragment;

// setupTabs(), after lFragments.add(marketsFragment), before the holdings tab:
        Bundle alertsArguments = new Bundle();
        alertsArguments.putParcelable("EXTRA_KEY_COIN", getViewModel().getCoin());
        ValdaNiaFragment valdaNiaFragment = new ValdaNiaFragment();
        valdaNiaFragment.setArguments(alertsArguments);
        lFragments.add(valdaNiaFragment);

// setupTabs(), onPageSelected's tabSource, after the MarketsFragment case, before the HoldingsFragment case:
                            : fragment instanceof ValdaNiaFragment ? CoinDetailsTab.COIN_ALERTS.getSource()

