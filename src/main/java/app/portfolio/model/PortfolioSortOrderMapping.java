/*
 * Builds a table from PortfolioSortOrder ordinals to case numbers 1 to 5 so a switch can branch on
 * them; look it up with ordinal(), and a constant not listed here reads as 0.
 */
package app.portfolio.model;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSortOrder;

public abstract class PortfolioSortOrderMapping {
    public static final int[] $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSortOrder;

    static {
        int[] iArr = new int[PortfolioSortOrder.values().length];
        // Each assignment sits in its own try, so a constant absent at run time raises
        // NoSuchFieldError that leaves just its slot at 0 rather than failing class
        // initialization; e.g. DEFAULT's ordinal slot gets 1.
        try {
            iArr[PortfolioSortOrder.DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PortfolioSortOrder.HIGH_TO_LOW.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PortfolioSortOrder.LOW_TO_HIGH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PortfolioSortOrder.A_TO_Z.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PortfolioSortOrder.Z_TO_A.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$fenmetix$crypto$portfolio_v2$model$PortfolioSortOrder = iArr;
    }
}
