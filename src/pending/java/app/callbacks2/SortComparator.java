package app.callbacks2;

import android.view.View;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel;
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel;

import app.ads2.ListAdPosition;
import app.holdings.HoldingsPortfolioDTO;

import asset.AssetItem;
import comparison.MathUtils;
import indexing.IndexedItem;
import keyed.KeyedItem;
import ordinals.RankedItem;
import ranking.ScoredItem;
import viewsupport.ViewCompatState;
import viewsupport.ViewDepth;
import weights.WeightedItem;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * sortType picks both the element type and the direction. Elements of another type throw
 * ClassCastException. Values outside 0 to 28, including negative ones, fall to the default branch.
 */
public final class SortComparator implements Comparator {
    public final int sortType;

    public SortComparator(int i) {
        this.sortType = i;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (this.sortType) {
            case 0:
                // Descending by date, since obj2 is passed first.
                return MathUtils.compareValues(((TransactionModel) obj2).getDate(),
                        ((TransactionModel) obj).getDate());
            case 1:
                return MathUtils.compareValues(((AssetItem) obj).getLabel(),
                        ((AssetItem) obj2).getLabel());
            case 2: {
                Map prices = ((AssetItem) obj).getPrices();
                // A missing price map or a missing "USD" entry counts as 0.0. An unpriced asset
                // sorts together with assets priced 0, before any positive price.
                Double usdPrice = prices != null ? (Double) prices.get("USD") : null;
                Double firstPrice = usdPrice != null ? usdPrice : 0.0d;
                Map otherPrices = ((AssetItem) obj2).getPrices();
                Double otherUsdPrice = otherPrices != null ? (Double) otherPrices.get("USD") : null;
                return MathUtils.compareValues(firstPrice,
                        otherUsdPrice != null ? otherUsdPrice.doubleValue() : 0.0d);
            }
            case 3:
                return MathUtils.compareValues(((AssetItem) obj).getRank(),
                        ((AssetItem) obj2).getRank());
            case 4: {
                // Mirror of case 2 with the operands swapped, so the order is descending by USD
                // price.
                Map prices = ((AssetItem) obj2).getPrices();
                Double usdPrice = prices != null ? (Double) prices.get("USD") : null;
                Double firstPrice = usdPrice != null ? usdPrice : 0.0d;
                Map otherPrices = ((AssetItem) obj).getPrices();
                Double otherUsdPrice = otherPrices != null ? (Double) otherPrices.get("USD") : null;
                return MathUtils.compareValues(firstPrice,
                        otherUsdPrice != null ? otherUsdPrice.doubleValue() : 0.0d);
            }
            case 5:
                // Descending by rank, the reverse of case 3.
                return MathUtils.compareValues(((AssetItem) obj2).getRank(),
                        ((AssetItem) obj).getRank());
            case 6:
                IndexedItem indexedItem = (IndexedItem) obj;
                IndexedItem indexedItem2 = (IndexedItem) obj2;
                // Ascending by index. For example, 3 - 7 = -4 puts index 3 first.
                return indexedItem.index - indexedItem2.index;
            case 7:
                return MathUtils.compareValues(((ListAdPosition) obj).getPosition(),
                        ((ListAdPosition) obj2).getPosition());
            case 8:
                // Cases 8 and 9 sort ascending. Cases 10 and 11 reverse the operands to sort
                // descending.
                return MathUtils.compareValues(((PortfolioAssetModel) obj).getTotalPrice(),
                        ((PortfolioAssetModel) obj2).getTotalPrice());
            case 9:
                return MathUtils.compareValues(((PortfolioAssetModel) obj).getPriceValue(),
                        ((PortfolioAssetModel) obj2).getPriceValue());
            case 10:
                return MathUtils.compareValues(((PortfolioAssetModel) obj2).getTotalPrice(),
                        ((PortfolioAssetModel) obj).getTotalPrice());
            case 11:
                return MathUtils.compareValues(((PortfolioAssetModel) obj2).getPriceValue(),
                        ((PortfolioAssetModel) obj).getPriceValue());
            case 12:
                // Descending by the formatted value, so the order follows how those values
                // compare, not the raw date.
                return MathUtils.compareValues(((TransactionModel) obj2).getFormattedDate(),
                        ((TransactionModel) obj).getFormattedDate());
            case 13:
                return MathUtils.compareValues(((TransactionModel) obj2).getDate(),
                        ((TransactionModel) obj).getDate());
            case 14:
                // Cases 14 to 17 all sort ascending by order.
                return MathUtils.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 15:
                return MathUtils.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 16:
                return MathUtils.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 17:
                return MathUtils.compareValues(((PortfolioModel) obj).getOrder(),
                        ((PortfolioModel) obj2).getOrder());
            case 18:
                return MathUtils.compareValues(((Coin) obj).getRank(), ((Coin) obj2).getRank());
            case 19:
                Map.Entry entry = (Map.Entry) obj;
                // Longer key first. For "abc" against "a", 1 - 3 = -2, so "abc" comes first. Keys
                // must be Strings.
                return ((String) ((Map.Entry) obj2).getKey()).length() - ((String) entry.getKey()).length();
            case 20:
                ScoredItem scoredItem = (ScoredItem) obj;
                ScoredItem scoredItem2 = (ScoredItem) obj2;
                // Descending by score. Equal scores return 0.
                if (scoredItem.getScore() > scoredItem2.getScore()) {
                    return -1;
                }
                return scoredItem.getScore() < scoredItem2.getScore() ? 1 : 0;
            case 21:
                return MathUtils.compareValues(((KeyedItem) obj).key, ((KeyedItem) obj2).key);
            case 22:
                HoldingsPortfolioDTO holdingsPortfolioDTO2 = (HoldingsPortfolioDTO) obj2;
                // Descending by total cost, because obj2 is read first. A null cost counts as 0.0.
                Double totalCost = holdingsPortfolioDTO2.getTotalCost();
                double value = totalCost != null ? totalCost.doubleValue() : 0.0d;
                holdingsPortfolioDTO2 = (HoldingsPortfolioDTO) obj;
                Double totalCost2 = holdingsPortfolioDTO2.getTotalCost();
                return MathUtils.compareValues(value,
                        totalCost2 != null ? totalCost2.doubleValue() : 0.0d);
            case 23:
                return MathUtils.compareValues(((UISettings) obj).getOrder(),
                        ((UISettings) obj2).getOrder());
            case 24:
                byte[] bArr = (byte[]) obj2;
                // Shorter array first. Both lengths are non-negative, so the difference stays
                // within int range.
                return ((byte[]) obj).length - bArr.length;
            case 25:
                WeightedItem weightedItem = (WeightedItem) obj;
                WeightedItem weightedItem2 = (WeightedItem) obj2;
                return weightedItem.weight - weightedItem2.weight;
            case 26:
                RankedItem rankedItem = (RankedItem) obj;
                RankedItem rankedItem2 = (RankedItem) obj2;
                // Ascending by rank.
                return Integer.compare(rankedItem.rank, rankedItem2.rank);
            case 27:
                return MathUtils.compareValues(((com.fentavio.peltedor.data.i0_2) obj).A,
                        ((com.fentavio.peltedor.data.i0_2) obj2).A);
            case 28:
                // Reads the shared view map so its holder is loaded before the depths are read.
                WeakHashMap weakHashMap = ViewCompatState.viewMap;
                float m = ViewDepth.getDepth((View) obj);
                float m2 = ViewDepth.getDepth((View) obj2);
                // Greater depth sorts first.
                if (m > m2) {
                    return -1;
                }
                return m < m2 ? 1 : 0;
            default:
                androidx.viewpager.widget.c_2 page = (androidx.viewpager.widget.c_2) obj;
                androidx.viewpager.widget.c_2 page2 = (androidx.viewpager.widget.c_2) obj2;
                return page.b - page2.b;
        }
    }
}
