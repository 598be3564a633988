/*
 * Maps each PortfolioSelectionType ordinal to a switch case number. Only MY_PORTFOLIOS is
 * assigned, getting 1, so every other type reads 0.
 */
package app.portfolio.ui;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

/** Switch lookup table from portfolio selection type to case index. */
public abstract class PortfolioSelectionSwitchMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSelectionType;

    static {
        int[] map = new int[PortfolioSelectionType.values().length];
        try {
            // A NoSuchFieldError here is caught, leaving the slot 0.
            map[PortfolioSelectionType.MY_PORTFOLIOS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSelectionType = map;
    }
}
