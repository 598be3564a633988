package app.portfolio3;

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel;

import java.util.Comparator;

import app.compare.ComparisonUtils;

public final class PortfolioAssetComparator implements Comparator {
    public final int direction;
    public final PortfolioViewModel2 sorter;

    public PortfolioAssetComparator(PortfolioViewModel2 sorter, int direction) {
        this.direction = direction;
        this.sorter = sorter;
    }

    @Override
    public final int compare(Object t, Object t2) {
        // Direction 0 sorts ascending by sortValueOf. Any other value swaps the arguments, which
        // sorts descending.
        switch (this.direction) {
            case 0:
                PortfolioAssetModel assetModel = (PortfolioAssetModel) t;
                // getClass() only throws if sorter is null, because the sort value comes from a
                // static method.
                this.sorter.getClass();
                return ComparisonUtils.compareValues(PortfolioViewModel2.sortValueOf(assetModel), PortfolioViewModel2.sortValueOf((PortfolioAssetModel) t2));
            default:
                PortfolioAssetModel assetModel2 = (PortfolioAssetModel) t2;
                this.sorter.getClass();
                return ComparisonUtils.compareValues(PortfolioViewModel2.sortValueOf(assetModel2), PortfolioViewModel2.sortValueOf((PortfolioAssetModel) t));
        }
    }
}
