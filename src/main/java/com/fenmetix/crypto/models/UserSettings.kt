/*
 * Stores the user's preferences as a single Realm row: language, the selected list presets
 * (UISettings), and the ordered list of currency tickers the user picked. Currency lookups read
 * the active ticker from AppPreferences and resolve it, with its rate and sign, through
 * CurrencyHelper. They fall back to "USD" when no preference is set. The companion's get() returns
 * the row and runs initUserSettings when it is missing. initUserSettings either seeds four default
 * presets or runs three one-off migrations guarded by preference flags, and then creates the
 * settings row and the favorites preset. Loading the companion also builds the currency LiveData,
 * and that calls get() itself.
 */
package com.fenmetix.crypto.models

import app.holders.CurrencyHelper
import app.holders.CurrencySettings
import app.coins.dto.CurrencyModel
import home.filter.CoinSortType
import home.filter.FilterCondition
import app.di2.Language
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.AppPreferences
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.exceptions.RealmFileException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import java.util.stream.Collectors

/**
 * Realm persists the private properties below as columns, and the companion reads the row with
 * findFirst, so one row is assumed.
 */
open class UserSettings : RealmObject(), CurrencySettings {

    /**
     * Holds the name given by Language.getName(); both readers convert it back through Language.
     */
    private var language: String? = null
    fun getLanguage() = Language.fromName(language)
    val languageOrNull: Language? get() = Language.fromNameOrNull(language)
    fun setLanguage(language: Language) {
        this.language = language.getName()
    }

    private var uiSetting: UISettings? = null
    /**
     * With no stored preset this falls back to the first preset whose name contains "All by Market
     * Cap", queried on the default Realm instance. The OrNull variant returns only the stored
     * value, which is what saveUserCurrencies checks.
     */
    fun getUiSetting() = uiSetting ?: Realm.getDefaultInstance().where(UISettings::class.java).contains("name", "All by Market Cap").findFirst()
    fun getUiSettingOrNull() = uiSetting

    private var favoriteUiSetting: UISettings? = null
    fun getFavoritesUiSetting() = favoriteUiSetting ?: Realm.getDefaultInstance().where(UISettings::class.java).contains("name", "All by Market Cap").findFirst()
    fun getFavoritesUiSettingOrNull() = favoriteUiSetting
    fun setFavoritesUiSetting(uiSettings: UISettings?) {
        this.favoriteUiSetting = uiSettings
    }

    /**
     * Gainers and losers keep no stored preset of their own; each call repeats the same name
     * lookup as the fallback above.
     */
    fun getGainersUiSetting(): UISettings? {
        return Realm.getDefaultInstance().where(UISettings::class.java).contains("name", "All by Market Cap").findFirst()
    }

    fun getLosersUiSetting(): UISettings? {
        return Realm.getDefaultInstance().where(UISettings::class.java).contains("name", "All by Market Cap").findFirst()
    }

    /**
     * Folds both a missing preset and an empty filter list into null, so callers check for one
     * case only.
     */
    fun getFilters(uiSettings: UISettings?): RealmList<Filter>? {
        return if (uiSettings != null && uiSettings.getFilters() != null && !uiSettings.getFilters().isEmpty()) uiSettings.getFilters() else null
    }

    fun setUiSetting(uiSettings: UISettings?) {
        this.uiSetting = uiSettings
    }

    /**
     * The setters clear and refill this same list instance rather than assigning a new list, so
     * the object Realm tracks is what changes.
     */
    private var currencies: RealmList<String> = RealmList()
    fun getCurrencies(): List<String> = currencies
    fun setCurrencies(currencies: List<String>) {
        this.currencies.clear()
        this.currencies.addAll(currencies)
    }

    fun setCurrencies(vararg currencies: String) {
        this.currencies.clear()
        this.currencies.addAll(listOf<String>(*currencies))
    }

    @JvmField
    var currency: String? = null

    /**
     * The ticker comes from the argument, then the preference, then "USD". getCurrencyModelOrNull
     * below skips the final "USD" step and passes a missing preference straight to findCurrency.
     */
    override fun getCurrencyModel(currencySymbol: String?): CurrencyModel? {
        var currencySymbol = currencySymbol
        currencySymbol = currencySymbol ?: AppPreferences.getCurrency()
        return CurrencyHelper.findCurrency(currencySymbol ?: "USD")
    }

    fun getCurrencyModelOrNull(currencySymbol: String?): CurrencyModel? {
        return CurrencyHelper.findCurrency(currencySymbol ?: AppPreferences.getCurrency())
    }

    /**
     * Any failure, including no model (where !! throws), turns into null here. getCurrencySign
     * below does the same lookup but returns "" instead.
     */
    override fun getCurrencySignOrNull(currencySymbol: String?): String? {
        var currencySymbol = currencySymbol
        currencySymbol = currencySymbol ?: AppPreferences.getCurrency()
        return try {
            CurrencyHelper.findCurrency(currencySymbol)!!.sign
        } catch (e: Exception) {
            null
        }
    }

    override fun getCurrencySign(currencySymbol: String?): String? {
        var currencySymbol = currencySymbol
        currencySymbol = currencySymbol ?: AppPreferences.getCurrency()
        return try {
            CurrencyHelper.findCurrency(currencySymbol)!!.sign
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the preference ticker, or "USD" when none is set; getCurrency and
     * getNextFiatCurrencyModel start from this.
     */
    override fun getCurrencySymbol(): String {
        var currency = AppPreferences.getCurrency()
        if (currency == null) currency = "USD"
        return currency
    }

    /** Units of [currency] per US dollar (the user's currency when null), as [getRate]. */
    fun getCurrencyExchange(currency: com.fenmetix.crypto.Constants.Currency?): Double = getRate(currency?.symbol)

    /** Units of the user's currency per US dollar. */
    fun getCurrencyExchange(): Double = getRate(null)

    /** Units of the currency with this ticker [symbol] per US dollar, as [getRate]. */
    fun getCurrencyExchange(symbol: String?): Double = getRate(symbol)

    /** The user's currency (USD when it is none of [com.fenmetix.crypto.Constants.Currency]). */
    fun getCurrency(): com.fenmetix.crypto.Constants.Currency =
        com.fenmetix.crypto.Constants.Currency.fromSymbol(getCurrencySymbol())

    /**
     * "USD" returns 1.0 without a lookup. For any other ticker the rate comes from CurrencyHelper,
     * and an unknown ticker yields 0.0. For example, with a preference of "EUR" and a null
     * argument, the EUR model's rate is returned.
     */
    override fun getRate(currency: String?): Double {
        var currency = currency
        currency = currency ?: AppPreferences.getCurrency()
        if (currency == "USD") {
            return 1.0
        }
        return try {
            CurrencyHelper.findCurrency(currency)!!.rate
        } catch (e: Exception) {
            0.0
        }
    }

    /**
     * The rate of the user's currency, the same as getRate(null).
     */
    val rate: Double
        get() = getRate(null)

    /**
     * Converts value from currencySymbol into the user's currency. From USD it multiplies by the
     * current rate. Otherwise it divides current.rate by source.rate at scale 8, HALF_DOWN, and
     * then multiplies. Example: with a current rate of 0.9 and a source rate of 0.8, the ratio is
     * 1.125, so 10 becomes 11.25. The result is 0.0 when either model is missing. Because
     * getCurrencyModel(null) falls back to USD, the current model is null only when even USD isn't
     * found.
     */
    override fun exchangeWithCurrentCurrency(value: Double, currencySymbol: String): Double {
        val currentCurrency = getCurrencyModel(null)
        if (currentCurrency != null) {
            if (currencySymbol == "USD") {
                return if (currentCurrency.symbol == "USD") {
                    value
                } else BigDecimal.valueOf(currentCurrency.rate).multiply(BigDecimal.valueOf(value)).toDouble()
            } else {
                val newCurrency = getCurrencyModel(currencySymbol)
                if (newCurrency != null) {
                    return BigDecimal.valueOf(currentCurrency.rate).divide(BigDecimal.valueOf(newCurrency.rate), 0x8, RoundingMode.HALF_DOWN).multiply(BigDecimal.valueOf(value)).toDouble()
                }
            }
            return 0.0
        }
        return 0.0
    }

    val currencyModel: CurrencyModel?
        get() = getCurrencyModel(null)

    /**
     * Takes the first saved ticker that is none of BTC, ETH or USD, in saved order. With no such
     * ticker, or an empty list, it returns "USD".
     */
    val nextFiatCurrencySymbol: String
        get() {
            for (symbol in currencies) {
                if ("BTC" != symbol && "ETH" != symbol && "USD" != symbol) {
                    return symbol
                }
            }
            return "USD"
        }

    /**
     * Names the ticker after the current preference, wrapping at the end, without changing the
     * preference. Example: with [CAD, USD, BTC, ETH], a current ETH is last, so CAD is returned; a
     * current USD gives BTC. An empty preference gives "USD".
     */
    val nextCurrencyPrivate: String?
        get() {
            val symbol = AppPreferences.getCurrency()
            if (TextUtils.isEmpty(symbol)) {
                return "USD"
            }
            val currentSymbolIndex = currencies.indexOf(symbol)
            // The current ticker isn't in the list. USD is inserted at the front and returned, so
            // later cycles pass through it. Any other ticker restarts at entry 0, which requires a
            // non-empty list.
            return if (currentSymbolIndex == -1) {
                if (symbol == "USD") {
                    // A managed RealmList can only change inside a write transaction. An unmanaged
                    // one is plain memory and is edited directly.
                    if (currencies.isManaged()) {
                        Realm.getDefaultInstance().use { it.executeTransaction { currencies.add(0, symbol) } }
                    } else {
                        currencies.add(0, symbol)
                    }
                    symbol
                } else {
                    currencies[0]
                }
            } else if (currentSymbolIndex == currencies.size - 1) {
                currencies[0]
            } else {
                currencies[currentSymbolIndex + 1]
            }
        }

    /**
     * The preference is written synchronously first. postValue then delivers the ticker to
     * LiveData observers on the main thread later, not during this call.
     */
    fun setNextCurrency(symbol: String?) {
        setCurrency(symbol)
        currencyLiveData.postValue(symbol)
    }

    /**
     * Returns next fiat currency
     */
    override fun getNextFiatCurrencyModel(noCrypto: Boolean): CurrencyModel? {
        // Scans from the current ticker's index, or from 0 when it isn't saved, for up to twice
        // the list length, taking each index modulo the size. With noCrypto true the current
        // ticker itself is returned when it is fiat. Example: with [CAD, USD, BTC, ETH] and
        // current USD, noCrypto false skips USD, BTC and ETH and wraps to CAD. A one-entry list
        // returns the current model at once.
        val currencySymbol = getCurrencySymbol()
        if (currencies.size == 1) {
            return getCurrencyModel(null)
        }
        var currentSymbolIndex: Int
        if (currencies.indexOf(currencySymbol).also { currentSymbolIndex = it } < 0 || currentSymbolIndex == currencies.size) {
            currentSymbolIndex = 0
        }
        while (currentSymbolIndex < currencies.size * 2) {
            val symbol = currencies[currentSymbolIndex % currencies.size]
            if ("BTC" != symbol && "ETH" != symbol) {
                // With noCrypto false the current symbol is skipped. BTC and ETH are
                // always passed over.
                if (!noCrypto && currencySymbol.equals(symbol, ignoreCase = true)) {
                    currentSymbolIndex += 1
                } else {
                    return getCurrencyModel(symbol)
                }
            } else {
                currentSymbolIndex += 1
            }
        }
        // Reached when the scan wraps through the list with no match.
        return getCurrencyModel("USD")
    }

    /**
     * commit() writes to disk before returning, unlike apply(). A null symbol removes the
     * "pref.currency" key.
     */
    fun setCurrency(currencySymbol: String?) {
        val preferences = AppPreferences.getSharedPreferences()
        val editor = preferences.edit()
        editor.putString("pref.currency", currencySymbol)
        editor.commit()
    }

    /**
     * Symbols that CurrencyHelper has no model for are left out of the result.
     */
    val selectedCurrencies: List<CurrencyModel>
        get() {
            // Streams need API level 24; older devices take the loop below. Both keep the order of
            // CurrencyHelper.currencies, not the saved list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return CurrencyHelper.currencies.stream()
                    .filter { currencyModel: CurrencyModel -> currencies.contains(currencyModel.symbol) }
                    .collect(Collectors.toList())
            }
            val selectedCurrencies: MutableList<CurrencyModel> = ArrayList<CurrencyModel>()
            for (currencyModel in CurrencyHelper.currencies) {
                if (currencies.contains(currencyModel.symbol)) {
                    selectedCurrencies.add(currencyModel)
                }
            }
            return selectedCurrencies
        }

    companion object {
        /**
         * Set once, when the companion is first loaded, from the ticker current at that moment.
         * Building it calls get(), so loading the companion can run initUserSettings. Later
         * changes reach it only through setNextCurrency.
         */
        private val currencyLiveData = MutableLiveData(get()!!.getCurrencySymbol())

        @JvmStatic
        fun getCurrencyLiveData(): LiveData<String> = currencyLiveData

        /**
         * The presets table decides the path. An empty table means a first run, so the defaults
         * are created. Otherwise the three migrations run, each only once per install. The
         * migrations are asynchronous transactions, so the two steps after them can run before
         * they finish.
         */
        @JvmStatic
        fun initUserSettings() {
            // use closes this instance once the check is done.
            if (Realm.getDefaultInstance().use { it.where(UISettings::class.java).findFirst() == null }) {
                createHomeCoinsFilters()
            } else {
                deleteRSIFilters()
                changeUiSettings()
                deleteCsScoreFilter()
            }
            saveUserCurrencies()
            saveFavoriteUiSetting()
        }

        /**
         * Creates the settings row only when none exists. Inside one transaction it picks the
         * preset with order 0, which is "All by Market Cap" in the defaults. It also sets the
         * language from the device locale and chooses a currency list by country. Example: country
         * "DE" gives [EUR, USD, BTC, ETH] with EUR as the preference. setCurrency writes to
         * SharedPreferences, not to Realm.
         */
        private fun saveUserCurrencies() {
            if (Realm.getDefaultInstance().use { it.where(UserSettings::class.java).findFirst() == null }) {
                Realm.getDefaultInstance().use { it.executeTransaction { realm ->
                    val settings = realm.createObject(UserSettings::class.java)
                    if (settings.getUiSettingOrNull() == null) {
                        settings.setUiSetting(realm.where(UISettings::class.java).equalTo("order", 0).findFirst())
                    }
                    settings.setLanguage(Language.fromLocale(Locale.getDefault().language))
                    // Default currency list depends on the device's country
                    if (settings.getCurrencies().isEmpty()) {
                        // Locale.ROOT keeps the upper-casing independent of the device language's
                        // casing rules, so the comparisons below match.
                        val country = Locale.getDefault().country.uppercase(Locale.ROOT)
                        if (country == "CA") {
                            settings.setCurrencies("CAD", "USD", "BTC", "ETH")
                            settings.setCurrency("CAD")
                        } else if (country == "AU") {
                            settings.setCurrencies("AUD", "USD", "BTC", "ETH")
                            settings.setCurrency("AUD")
                        } else if (country == "GB") {
                            settings.setCurrencies("GBP", "USD", "BTC", "ETH")
                            settings.setCurrency("GBP")
                        } else if (setOf("AT", "BE", "CY", "EE", "FI", "FR", "DE", "GR", "IE", "IT", "LV",
                                "LT", "LU", "MT", "NL", "PT", "SK", "SI", "ES").contains(country)) {
                            settings.setCurrencies("EUR", "USD", "BTC", "ETH")
                            settings.setCurrency("EUR")
                        } else {
                            settings.setCurrencies("USD", "BTC", "ETH")
                            settings.setCurrency("USD")
                        }
                    }
                } }
            }
        }

        /**
         * A synchronous transaction on the default instance. get(realm) can itself run
         * initUserSettings if the row is still missing.
         */
        private fun saveFavoriteUiSetting() {
            Realm.getDefaultInstance().executeTransaction { realm ->
                val settings = get(realm)!!
                if (settings.getFavoritesUiSetting() == null) {
                    settings.setFavoritesUiSetting(realm.where(UISettings::class.java).contains("name", "All by Market Cap").findFirst())
                }
            }
        }

        /**
         * When no row exists, initUserSettings runs on its own default instances and transactions,
         * and then the query is repeated on the given realm. Null is still possible if creation
         * did not happen.
         */
        @JvmStatic
        fun get(realm: Realm): UserSettings? {
            var userSettings = realm.where(UserSettings::class.java).findFirst()
            if (userSettings == null) {
                initUserSettings()
                userSettings = realm.where(UserSettings::class.java).findFirst()
            }
            return userSettings
        }

        @JvmStatic
        fun get(): UserSettings {
            // The app can't go on without its database, so it quits
            return try {
                get(Realm.getDefaultInstance())!!
            } catch (e: Error) {
                // The process ends with status 0 for these errors; the throw after it only
                // satisfies the return type (callers use the result as never null).
                Runtime.getRuntime().exit(0)
                throw e
            } catch (e: IllegalStateException) {
                Runtime.getRuntime().exit(0)
                throw e
            } catch (e: RealmFileException) {
                Runtime.getRuntime().exit(0)
                throw e
            }
        }

        /**
         * Creates the four default presets with orders 0 to 3, each marked default. The columns
         * are listed in display order, and each filter pairs a column with a condition and a
         * threshold. changeUiSettings later rewrites presets with these same names, orders,
         * columns and filters.
         */
        private fun createHomeCoinsFilters() {
            Realm.getDefaultInstance().executeTransaction { realm ->
                val marketCap = CoinSortType.MARKET_CAP
                val percentChange = CoinSortType.PERCENT_CHANGE
                val price = CoinSortType.PRICE
                UISettings.with(realm, "All by Market Cap", 0).setDefault(true)
                    .setColumns(marketCap, percentChange, price).createNew()
                val volume = CoinSortType.VOLUME_24H
                UISettings.with(realm, "Small Cap, High Volume", 1).setDefault(true)
                    .setColumns(marketCap, volume, price)
                    .setFilters(
                        Filter.createNew(realm, marketCap, FilterCondition.LESS_THAN, 3E7),
                        Filter.createNew(realm, volume, FilterCondition.GREATER_THAN, 1E6)
                    ).createNew()
                UISettings.with(realm, "Highest Volume", 2).setDefault(true)
                    .setColumns(volume, percentChange, price)
                    .setFilters(Filter.createNew(realm, volume, FilterCondition.GREATER_THAN, 1E8)).createNew()
                UISettings.with(realm, "1 Week Winners", 3).setDefault(true)
                    .setColumns(marketCap, percentChange, price)
                    .setFilters(Filter.createNew(realm, percentChange, FilterCondition.GREATER_THAN, 100.0)).createNew()
            }
        }

        /**
         * The flag is set only in the success callback. If the transaction fails (the empty
         * callback), it stays false and the cleanup runs again at the next initUserSettings.
         */
        private fun deleteRSIFilters() {
            if (!AppPreferences.getSharedPreferences().getBoolean("KEY_RSI_DELETED", false)) {
                Realm.getDefaultInstance().executeTransactionAsync({ realm ->
                    for (settings in realm.where(UISettings::class.java).findAll()) {
                        // The match is case-sensitive. A preset's filters are deleted before the
                        // preset because Realm does not delete linked objects along with their
                        // owner.
                        if (settings.getName().contains("RSI")) {
                            settings.getFilters().deleteAllFromRealm()
                            settings.deleteFromRealm()
                        }
                    }
                    // After the deletions, the row's preset is re-read so the settings still point
                    // at a preset.
                    val userSettings = get(realm)!!
                    if (userSettings.getUiSetting() == null) {
                        userSettings.setUiSetting(realm.where(UISettings::class.java).contains("name", "All by Market Cap").findFirst())
                    }
                }, {
                    AppPreferences.getSharedPreferences().edit().putBoolean("KEY_RSI_DELETED", true).apply()
                }, {})
            }
        }

        private fun deleteCsScoreFilter() {
            // Uses its own flag, so it runs independently of the RSI cleanup and retries the same
            // way on failure.
            if (!AppPreferences.getSharedPreferences().getBoolean("key_cs_score_deleted", false)) {
                Realm.getDefaultInstance().executeTransactionAsync({ realm ->
                    for (settings in realm.where(UISettings::class.java).findAll()) {
                        // Lower-casing with Locale.US makes the "score" match ignore case.
                        if (settings.getName().lowercase(Locale.US).contains("score")) {
                            settings.getFilters().deleteAllFromRealm()
                            settings.deleteFromRealm()
                        }
                    }
                    val userSettings = get(realm)!!
                    if (userSettings.getUiSetting() == null) {
                        userSettings.setUiSetting(realm.where(UISettings::class.java).contains("name", "All by Market Cap").findFirst())
                    }
                }, {
                    AppPreferences.getSharedPreferences().edit().putBoolean("key_cs_score_deleted", true).apply()
                }, {})
            }
        }

        /**
         * Removes presets whose names start with "Top". It then resets the four default presets to
         * the orders, columns and filters that createHomeCoinsFilters uses. Any other preset is
         * renumbered from 4 in result order. Example: custom A, "Highest Volume" and custom B
         * become 4, 2 and 5. The flag is saved only after success.
         */
        private fun changeUiSettings() {
            if (!AppPreferences.getSharedPreferences().getBoolean("KEY_UI_SETTINGS_CHANGED", false)) {
                Realm.getDefaultInstance().executeTransactionAsync({ realm ->
                    val results = realm.where(UISettings::class.java).findAll()
                    for (settings in results) {
                        if (settings.getName().startsWith("Top")) {
                            settings.getFilters().deleteAllFromRealm()
                            settings.deleteFromRealm()
                        }
                    }
                    val userSettings = get(realm)!!
                    if (userSettings.getUiSetting() == null) {
                        userSettings.setUiSetting(realm.where(UISettings::class.java).contains("name", "All by Market Cap").findFirst())
                    }
                    // Default presets take the first places, all others follow from 4 on
                    var order = 4
                    // Iterates the same results again, now without the presets deleted above.
                    for (settings in results) {
                        when (settings.getName()) {
                            "Small Cap, High Volume" -> {
                                settings.setOrder(1)
                                val marketCap = CoinSortType.MARKET_CAP
                                val volume = CoinSortType.VOLUME_24H
                                settings.setUiColumns(arrayOf(marketCap, volume, CoinSortType.PRICE))
                                // Assigns new Filter objects built in this transaction; the
                                // thresholds match those in createHomeCoinsFilters.
                                settings.setFilters(RealmList(
                                    Filter.createNew(realm, marketCap, FilterCondition.LESS_THAN, 3E7),
                                    Filter.createNew(realm, volume, FilterCondition.GREATER_THAN, 1E6)
                                ))
                            }
                            "All by Market Cap" -> {
                                settings.setOrder(0)
                                settings.setUiColumns(arrayOf(CoinSortType.MARKET_CAP, CoinSortType.PERCENT_CHANGE, CoinSortType.PRICE))
                            }
                            "Highest Volume" -> {
                                settings.setOrder(2)
                                val volume = CoinSortType.VOLUME_24H
                                settings.setUiColumns(arrayOf(volume, CoinSortType.PERCENT_CHANGE, CoinSortType.PRICE))
                                settings.setFilters(RealmList(
                                    Filter.createNew(realm, volume, FilterCondition.GREATER_THAN, 1E8)
                                ))
                            }
                            "1 Week Winners" -> {
                                settings.setOrder(3)
                                val percentChange = CoinSortType.PERCENT_CHANGE
                                settings.setUiColumns(arrayOf(CoinSortType.MARKET_CAP, percentChange, CoinSortType.PRICE))
                                settings.setFilters(RealmList(
                                    Filter.createNew(realm, percentChange, FilterCondition.GREATER_THAN, 100.0)
                                ))
                            }
                            else -> {
                                // Each non-default preset takes the next free number, so their
                                // relative order follows the results.
                                settings.setOrder(order)
                                order++
                            }
                        }
                    }
                }, {
                    AppPreferences.getSharedPreferences().edit().putBoolean("KEY_UI_SETTINGS_CHANGED", true).apply()
                }, {})
            }
        }
    }
}
