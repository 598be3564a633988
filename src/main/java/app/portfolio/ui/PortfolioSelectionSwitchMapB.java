/*
 * Maps PortfolioSelectionType ordinals to switch case numbers, MY_PORTFOLIOS to 1 and WATCHLIST to
 * 2. Any other constant stays 0.
 */
package app.portfolio.ui;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

/** Switch lookup table from portfolio selection type to case index. */
public abstract class PortfolioSelectionSwitchMapB {
    public static final int[] $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSelectionType;

    static {
        int[] map = new int[PortfolioSelectionType.values().length];
        try {
            // Each constant has its own try, so one that is missing at run time leaves only its
            // slot 0, and the array is still published.
            map[PortfolioSelectionType.MY_PORTFOLIOS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PortfolioSelectionType.WATCHLIST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSelectionType = map;
    }
}
