/*
 * View model holding settings for a portfolio selection screen. Header, footer and search start
 * shown, and the source starts as Portfolio. Selection type starts null and loading2 starts false.
 */
package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType;

import app.holders.BaseViewModel;

public final class PortfolioSelectionViewModel2 extends BaseViewModel {
    public boolean loading2;
    public PortfolioSelectionType selectionType;
    public boolean showHeader = true;
    public boolean showFooter = true;
    public boolean showSearch = true;
    public PortfolioSelectionSource source = PortfolioSelectionSource.Portfolio;
}
