/*
 * Applies user-defined numeric filters to coins. Each Filter names a coin column, a comparison and
 * a threshold, and a coin is kept only if all of its filters accept it. getFilteredList runs
 * coinMatches over each coin, and coinMatches reads the column value through returnValue before
 * comparing it with the filter's number.
 */
package com.fenmetix.crypto.util;

import enums.ColumnType;
import home.filter.FilterCondition;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Filter;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class FilterUtil {

    /**
     * filter @param coin by @param filters
     * @return true - passed, false - filtered
     */
    public static boolean coinMatches(Coin coin, List<Filter> filters) {
        // Filters combine as AND: the first failing filter rejects the coin, and an empty filter
        // list accepts it.
        for (Filter filter : filters) {
            FilterCondition condition = FilterCondition.fromValue(filter.getCondition());
            switch (condition) {
                case EQUAL_TO:
                    // Passes only when the column value exactly equals the number, as a double
                    // comparison.
                    if (returnValue(filter.getProperty(), coin) != filter.getNumber()) {
                        return false;
                    }
                    break;
                case ABSOLUTE_GREATER_THAN:
                    // Absolute conditions ignore the sign. With a number of 5, a one-hour change
                    // of -7 passes, since |-7| = 7 > 5.
                    if (Math.abs(returnValue(filter.getProperty(), coin)) <= filter.getNumber()) {
                        return false;
                    }
                    break;
                case GREATER_THAN:
                    if (returnValue(filter.getProperty(), coin) <= filter.getNumber()) {
                        return false;
                    }
                    break;
                case ABSOLUTE_LESS_THAN:
                    if (Math.abs(returnValue(filter.getProperty(), coin)) >= filter.getNumber()) {
                        return false;
                    }
                    break;
                case LESS_THAN:
                    // A value equal to the number passes here; for example, a price of 10 with
                    // LESS_THAN 10 is kept.
                    if (returnValue(filter.getProperty(), coin) > filter.getNumber()) {
                        return false;
                    }
                    break;
                default:
                    // Any condition not listed above rejects the coin.
                    return false;
            }
        }
        return true;
    }

    public static ArrayList<Coin> getFilteredList(RealmList<Filter> filters, ArrayList<Coin> coins) {
        ArrayList<Coin> sortedCoins = new ArrayList<>();
        // With no filters, the caller's own list is returned rather than a copy, so later changes
        // through either reference show in both.
        if (filters == null || filters.isEmpty()) {
            sortedCoins = coins;
        } else {
            for (Coin coin : coins) {
                if (FilterUtil.coinMatches(coin, filters)) {
                    sortedCoins.add(coin);
                }
            }
        }
        return sortedCoins;
    }

    private static double returnValue(int property, Coin coin) {
        ColumnType filter = ColumnType.fromValue(property);
        // A column without a case below yields 0, and that 0 is what gets compared with the
        // threshold.
        switch (filter) {
            case _1H:
                return coin.getPercentChange1H();
            case _1D:
                return coin.getPercentChange24H();
            case _1W:
                return coin.getPercentChange7D();
            case PRICE:
                return coin.getPriceUsd();
            case MARKET_CAP:
                return coin.getMarketCapUsd();
            case _24H_VOLUME:
                return coin.getVolumeUsd24H();
            case AVAILABILITY_SUPLY:
                return coin.getAvailableSupply();
            case RANK:
                return coin.getRank();
            case CS_SCORE:
                return coin.getCoinScore();
        }
        return 0;
    }
}
