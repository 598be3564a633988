package com.fenmetix.crypto;

/**
 * App-wide enums shared by the formatters, sorting and analytics code. Written from its callers:
 * currencies are looked up by their ticker symbol and shown with their sign.
 */
public class Constants {

    public enum Currency {
        USD("USD", "$"),
        EUR("EUR", "€"),
        GBP("GBP", "£"),
        JPY("JPY", "¥"),
        RUB("RUB", "₽"),
        BTC("BTC", "₿"),
        ETH("ETH", "Ξ");

        private final String symbol;
        private final String sign;

        Currency(String symbol, String sign) {
            this.symbol = symbol;
            this.sign = sign;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getSign() {
            return sign;
        }

        /** The currency with this ticker symbol, or USD when there is none. */
        public static Currency fromSymbol(String symbol) {
            Currency currency = fromSymbol(symbol, true);
            return currency == null ? USD : currency;
        }

        /** The currency with this ticker symbol; when there is none, null if nullable, else USD. */
        public static Currency fromSymbol(String symbol, boolean nullable) {
            if (symbol != null) {
                for (Currency currency : values()) {
                    if (currency.symbol.equalsIgnoreCase(symbol)) return currency;
                }
            }
            return nullable ? null : USD;
        }
    }

    public enum SortMode {
        ASC,
        DESC
    }

    /** Where a screen was opened from; the name is sent with analytics events. */
    public enum Source {
        MAIN,
        PORTFOLIO,
        COIN_DETAILS,
        portfolio,
        portfolio_analytics,
        insights,
        arbitrage,
        coin_stats_score,
        export_csv,
        fill_notification,
        fill_notification_new_portfolio,
        free_trial_referral,
        pro_suggestion
    }

    /** Kinds of home-screen widget; each kind's widgets are refreshed together. */
    public enum WidgetType {
        COIN,
        COIN_LIST,
        FAVORITES,
        TOTAL_MARKET,
        portfolioValue
    }
}
