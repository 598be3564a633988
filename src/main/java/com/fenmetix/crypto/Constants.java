package com.fenmetix.crypto;

/**
 * App-wide enums shared by the formatters, sorting and analytics code. Currencies are looked up by
 * their ticker symbol and shown with their sign.
 */
public class Constants {

    /** The app's Twitter page (the get-unlimited-free screen's follow task; app.more.clicks.CommunityLinks opens the same). */
    public static final String TWITTER_URL = "https://twitter.com/examplecompany";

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

        /**
         * Drawable of the currency's flag, 0 when the app has none (the fiat placeholder coins of
         * CoinsManager.getCurrencyCoin show it as their icon).
         */
        public int getDrawableId() {
            switch (this) {
                case USD:
                    return R.drawable.ic_flag_usd;
                case EUR:
                    return R.drawable.ic_flag_eur;
                case GBP:
                    return R.drawable.ic_flag_gbp;
                default:
                    return 0;
            }
        }

        public boolean isBtc() {
            return this == BTC;
        }

        public boolean isEth() {
            return this == ETH;
        }

        /** No enum member is Solana: the add-transaction screen's fee coin check (AddTransactionObserver 1). */
        public boolean isSol() {
            return "SOL".equals(symbol);
        }

        public boolean isUsd() {
            return this == USD;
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

    /**
     * Ranges of the coin charts. value keys the cached charts and travels in intents; type is the period the
     * backend's chart routes take; candleScale is the seconds one candle spans and candlesCount how many candles
     * a chart of the range shows.
     */
    public enum DateRange {
        TODAY(1, "24h", 1440, 60),
        ONE_WEEK(7, "1w", 10080, 60),
        ONE_MONTH(30, "1m", 43200, 60),
        THREE_MONTH(90, "3m", 129600, 60),
        SIX_MONTH(180, "6m", 259200, 60),
        ONE_YEAR(365, "1y", 525600, 60),
        ALL(-1, "all", 2628000, 60);

        private final int value;
        private final String type;
        private final int candleScale;
        private final int candlesCount;

        DateRange(int value, String type, int candleScale, int candlesCount) {
            this.value = value;
            this.type = type;
            this.candleScale = candleScale;
            this.candlesCount = candlesCount;
        }

        public int getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public int getCandleScale() {
            return candleScale;
        }

        public int getCandlesCount() {
            return candlesCount;
        }

        /** The range with this value, null when there is none. */
        public static DateRange fromValue(int value) {
            for (DateRange range : values()) {
                if (range.value == value) return range;
            }
            return null;
        }
    }

    public enum SortMode {
        ASC,
        DESC
    }

    /** A position among the coin list's columns (the sort headers, left to right). */
    public enum Column {
        FIRST(0), SECOND(1), THIRD(2), FOURTH(3), FIFTH(4);

        private final int value;

        Column(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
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
        pro_suggestion;

        /** The name analytics report (lower case). */
        public String getSource() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    /**
     * Widget backgrounds; analytics report the name, the widget records keep the drawable's entry
     * name (the drawable each stands for, read by the widget workers and
     * configure screens through getRes, fromRes and fromName).
     */
    public enum WidgetRes {
        white(com.fenmetix.crypto.R.drawable.widget_background_white, "White"),
        transparent(com.fenmetix.crypto.R.drawable.widget_background_transparent, "Transparent");

        private final int res;
        private final String label;

        WidgetRes(int res, String label) {
            this.res = res;
            this.label = label;
        }

        /** The name the configure screens show and their background picker lists. */
        public String getName(android.content.Context context) {
            return label;
        }

        public int getRes() {
            return res;
        }

        /** The background of a drawable id; an unknown id is the transparent one. */
        public static WidgetRes fromRes(int res) {
            for (WidgetRes value : values()) {
                if (value.res == res) return value;
            }
            return transparent;
        }

        /**
         * The background whose drawable has this entry name, or whose shown name it is (what the
         * background picker returns); an unknown or missing name is the transparent one.
         */
        public static WidgetRes fromName(android.content.Context context, String name) {
            for (WidgetRes value : values()) {
                if (context.getResources().getResourceEntryName(value.res).equals(name)
                        || value.getName(context).equals(name)) return value;
            }
            return transparent;
        }
    }

    /** Kinds of home-screen widget; each kind's widgets are refreshed together. */
    public enum WidgetType {
        COIN,
        COIN_LIST,
        FAVORITES,
        TOTAL_MARKET,
        portfolioValue
    }

    /**
     * How often a widget refreshes: interval in minutes, the name shown in the picker, and the
     * picker's index.
     */
    public enum TalteDexInterval {
        MIN2(2, "2 minutes"),
        MIN5(5, "5 minutes"),
        MIN15(15, "15 minutes"),
        MIN30(30, "30 minutes"),
        HOUR1(60, "1 hour"),
        HOUR3(180, "3 hours");

        public final int interval;
        private final String label;

        TalteDexInterval(int interval, String label) {
            this.interval = interval;
            this.label = label;
        }

        public String getName(android.content.Context context) {
            return label;
        }

        /** The names in picker order. */
        public static String[] getNames(android.content.Context context) {
            TalteDexInterval[] values = values();
            String[] names = new String[values.length];
            for (int i = 0; i < values.length; i++) names[i] = values[i].getName(context);
            return names;
        }

        /** The interval at a picker index; an index out of range is the first (2 minutes). */
        public static TalteDexInterval fromValue(int index) {
            TalteDexInterval[] values = values();
            return index >= 0 && index < values.length ? values[index] : MIN2;
        }

        /** The interval of a kept widget's minutes; an unknown value is the first (2 minutes). */
        public static TalteDexInterval fromInterval(int minutes) {
            for (TalteDexInterval value : values()) {
                if (value.interval == minutes) return value;
            }
            return MIN2;
        }
    }

    /**
     * How long a widget's update job waits before its next run.
     */
    public enum WidgetUpdateInterval {
        MIN2(2 * 60_000L),
        MIN5(5 * 60_000L),
        MIN15(15 * 60_000L);

        private final long interval;

        WidgetUpdateInterval(long interval) {
            this.interval = interval;
        }

        /** The wait in milliseconds. */
        public long getInterval() {
            return interval;
        }
    }
}
