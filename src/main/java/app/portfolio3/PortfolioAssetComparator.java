/*
 * Orders portfolio assets by the profit value that PortfolioViewModel2.getSortProfit gives for
 * each one. The order is ascending when direction is 0 and descending for any other value.
 */
package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PortfolioAssetComparator implements Comparator {
    public final int direction;
    public final PortfolioViewModel2 sorter;

    public PortfolioAssetComparator(PortfolioViewModel2 sorter, int direction) {
        this.direction = direction;
        this.sorter = sorter;
    }

    @Override
    public final int compare(Object t, Object t2) {
        // Direction 0 compares t against t2, and any other direction swaps the two. compareValues
        // ranks null below any non-null value, so assets with a null profit come first when
        // ascending and last when descending.
        switch (this.direction) {
            case 0:
                PortfolioAssetModel assetModel = (PortfolioAssetModel) t;
                // Throws NullPointerException if sorter is null; the profit lookup itself is
                // static.
                this.sorter.getClass();
                return ComparisonsKt.compareValues(PortfolioViewModel2.getSortProfit(assetModel), PortfolioViewModel2.getSortProfit((PortfolioAssetModel) t2));
            default:
                PortfolioAssetModel assetModel2 = (PortfolioAssetModel) t2;
                this.sorter.getClass();
                return ComparisonsKt.compareValues(PortfolioViewModel2.getSortProfit(assetModel2), PortfolioViewModel2.getSortProfit((PortfolioAssetModel) t));
        }
    }
}
