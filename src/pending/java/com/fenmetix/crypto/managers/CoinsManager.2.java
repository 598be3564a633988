// The rest of CoinsManager: the fiat currencies as placeholder coins (checkForCurrency,
// getCurrencyBySymbol, getCurrencyCoin). They wait for Constants.Currency's drawable ids (getDrawableId)
// and UserSettings.getCurrencyExchange(String); nothing in the build calls them yet (AppConfig2.createFiatCoin
// builds such coins for the running screens; getCurrencyCoinById stands in CoinsManager, building its coin so).

    private Coin checkForCurrency(String input) {
        Constants.Currency currency = Constants.Currency.fromSymbol(input, true);
        if (currency != null) {
            return getCurrencyCoin(currency);
        }

        return null;
    }


    public Coin getCurrencyBySymbol(String symbol) {
        return checkForCurrency(symbol.toUpperCase());
    }

    public Coin getCurrencyCoin(Constants.Currency cur) {
        return getCurrencyCoin(cur.getSymbol(), cur.getDrawableId());
    }

    /**
     * Builds a placeholder coin for a fiat currency. The USD price is the inverse of the exchange
     * rate, e.g. a rate of 2.0 gives 0.5, and market data is zeroed.
     */
    private Coin getCurrencyCoin(String symbol, int drawableId) {
        Coin c = new Coin("FiatCoin" + symbol);
        c.setName(symbol);
        c.setSymbol(symbol);
        c.setIconUrl("drawable://" + drawableId);
        c.setPriceUsd(1.0 / UserSettings.get().getCurrencyExchange(symbol));
        c.setPriceBtc(c.getPriceUsd() * UserPref.getPrefBtcChange());
        c.setFakeCoin(true);
        c.setCurrency(true);
        c.setMarketCapUsd(0d);
        c.setPercentChange1h(0d);
        c.setPercentChange7D(0d);
        c.setPercentChange24H(0d);
        return c;
    }

