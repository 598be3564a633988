/*
 * Packs many unrelated orderings into one Comparator, chosen by the kind number given to the
 * constructor. Each compare casts both arguments to the type that kind expects and compares one
 * property, mostly through Kotlin's compareValues, which puts nulls before non-null values.
 * Passing the second argument first turns an ordering into descending.
 */
package app.callbacks2;


import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel;

import app.ads2.ListAdPosition;
import app.holdings.HoldingsPortfolioDTO;


import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import java.util.Map;

public final class SortComparator implements Comparator {
    /**
     * Fixed at construction. It picks both the cast type and the direction, so using a kind on the
     * wrong element type throws ClassCastException on the first compare.
     */
    public final int sortType;

    public SortComparator(int i) {
        this.sortType = i;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (this.sortType) {
            // Newest first: if obj is dated later than obj2, compareValues(obj2's date, obj's
            // date) is negative, so obj sorts ahead.
            case 0:
                return ComparisonsKt.compareValues(((TransactionModel) obj2).getDate(),
                        ((TransactionModel) obj).getDate());
            // Ascending by ad position, with the arguments in their usual order.
            case 7:
                return ComparisonsKt.compareValues(((ListAdPosition) obj).getPosition(),
                        ((ListAdPosition) obj2).getPosition());
            // Kinds 8 and 9 sort assets ascending by total price and by price value. Kinds 10 and
            // 11 use the same two keys descending.
            case 8:
                return ComparisonsKt.compareValues(((PortfolioAssetModel) obj).getTotalPrice(),
                        ((PortfolioAssetModel) obj2).getTotalPrice());
            case 9:
                return ComparisonsKt.compareValues(((PortfolioAssetModel) obj).getPriceValue(),
                        ((PortfolioAssetModel) obj2).getPriceValue());
            case 10:
                return ComparisonsKt.compareValues(((PortfolioAssetModel) obj2).getTotalPrice(),
                        ((PortfolioAssetModel) obj).getTotalPrice());
            case 11:
                return ComparisonsKt.compareValues(((PortfolioAssetModel) obj2).getPriceValue(),
                        ((PortfolioAssetModel) obj).getPriceValue());
            // Descending by the formatted date value, compared by that value's own natural
            // ordering.
            case 12:
                return ComparisonsKt.compareValues(((TransactionModel) obj2).getFormattedDate(),
                        ((TransactionModel) obj).getFormattedDate());
            case 13:
                return ComparisonsKt.compareValues(((TransactionModel) obj2).getDate(),
                        ((TransactionModel) obj).getDate());
            // Kinds 14 to 17 all give the same ascending order by portfolio order value.
            case 14:
                return ComparisonsKt.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 15:
                return ComparisonsKt.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 16:
                return ComparisonsKt.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 17:
                return ComparisonsKt.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 18:
                return ComparisonsKt.compareValues(((Coin) obj).getRank(), ((Coin) obj2).getRank());
            // Longest key first, with keys cast to String: keys "abc" in obj and "a" in obj2 give
            // 1 - 3 = -2, so "abc" comes first. Lengths are non-negative, so the subtraction
            // cannot overflow.
            case 19:
                Map.Entry entry = (Map.Entry) obj;
                return ((String) ((Map.Entry) obj2).getKey()).length() - ((String) entry.getKey()).length();
            // Descending by total cost, with a null cost counted as 0.0. If obj has null and obj2
            // has 5.0, compareValues(5.0, 0.0) is positive, so obj goes after obj2.
            case 22:
                HoldingsPortfolioDTO holdingsPortfolioDTO2 = (HoldingsPortfolioDTO) obj2;
                Double totalCost = holdingsPortfolioDTO2.getTotalCost();
                double value = totalCost != null ? totalCost.doubleValue() : 0.0d;
                holdingsPortfolioDTO2 = (HoldingsPortfolioDTO) obj;
                Double totalCost2 = holdingsPortfolioDTO2.getTotalCost();
                return ComparisonsKt.compareValues(value,
                        totalCost2 != null ? totalCost2.doubleValue() : 0.0d);
            case 23:
                return ComparisonsKt.compareValues(((UISettings) obj).getOrder(),
                        ((UISettings) obj2).getOrder());
            // Shorter arrays first: a 3-byte obj against a 5-byte obj2 gives -2.
            case 24:
                byte[] bArr = (byte[]) obj2;
                return ((byte[]) obj).length - bArr.length;
            // kinds 1-6, 20, 21, 25-28 and the default (library internals and classes in no file) wait in
            // SortComparator.2.java
            default:
                throw new IllegalArgumentException("SortComparator kind " + this.sortType + " waits in SortComparator.2.java");
        }
    }
}
