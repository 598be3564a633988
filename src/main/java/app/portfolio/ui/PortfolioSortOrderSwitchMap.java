/*
 * Maps each PortfolioSortOrder ordinal to a switch case number in the order listed: DEFAULT 1,
 * HIGH_TO_LOW 2, LOW_TO_HIGH 3, A_TO_Z 4, Z_TO_A 5. The table is filled once during class
 * initialization and then only read.
 */
package app.portfolio.ui;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder;

/** Switch lookup table from portfolio sort order to case index. */
public abstract class PortfolioSortOrderSwitchMap {
    public static final int[] $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSortOrder;

    static {
        // Sized to values().length so any ordinal is a valid index. A constant not listed reads 0
        // and matches none of cases 1 to 5.
        int[] map = new int[PortfolioSortOrder.values().length];
        try {
            map[PortfolioSortOrder.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PortfolioSortOrder.HIGH_TO_LOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[PortfolioSortOrder.LOW_TO_HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[PortfolioSortOrder.A_TO_Z.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[PortfolioSortOrder.Z_TO_A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSortOrder = map;
    }
}
