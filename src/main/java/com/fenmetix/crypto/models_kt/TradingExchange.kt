/*
 * Models one portfolio's holding on an exchange or wallet. The model is filled from a server JSON
 * object by fromJson and passed between Android components as a Parcelable. fromJson reads the
 * nested "exchange" and "portfolio" objects plus price, count and balance, then parses the "sub"
 * array recursively into subPortfolios. While doing so it marks the final child and copies the
 * parent's connection details into each child. writeToParcel and CREATOR must handle fields in the
 * same order, with the children written inline, so any field added to one must be added to the
 * other at the same position.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import org.json.JSONException
import org.json.JSONObject
import app.analytics.AppPreferences
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.UserSettings

/**
 * Every property has a default so that createFromParcel and fromJson can start from the
 * no-argument constructor and overwrite only what they read; name and portfolioName are private
 * and are exposed only through getName.
 */
data class TradingExchange(
    var id: String = "",
    private var name: String? = null,
    var icon: String? = null,
    var portfolioId: String = "",
    var count: Double? = null,
    var connectionId: String? = null,
    var isSubPortfolio: Boolean = false,
    var isLastSubPortfolio: Boolean = false,
    var isParentPortfolio: Boolean = false,
    var subPortfolios: ArrayList<TradingExchange> = ArrayList(),
    private var portfolioName: String? = null,
    var balance: Amount = Amount.default(),
    var price: Amount = Amount.default(),
    var blockchain: String? = null,
    var chainId: Int? = null,
    var walletAddress: String? = null,
    var nativeCoin: Coin? = null,
    var packageData: String? = null,
    var isWalletConnect: Boolean = false,
    var parentConnectionId: String? = null,
    var parentPortfolioName: String? = null,
    var parentPortfolioId: String? = null,
    var approve: String? = null
) : Parcelable {
    // The portfolio name takes precedence over the exchange name.
    fun getName(): String? {
        return portfolioName ?: name
    }

    /**
     * A parent's own count is ignored: it sums its children's counts and skips null ones, so
     * children with 1.5, null and 2.0 give 3.5; any other entry returns its count, or 0.0 when
     * unset.
     */
    val coinAmount: Double
        get() {
            if (isParentPortfolio) {
                var amount = 0.0
                for (exchange in subPortfolios) {
                    exchange.count?.let { amount += it }
                }
                return amount
            }
            return count ?: 0.0
        }

    /**
     * With a locId the URL is the base folder, then locId, then a theme suffix, then ".png", so
     * "abc" under the dark theme ends in "abc_dark.png"; the theme is read on every call, so the
     * result can change between calls.
     */
    fun getIconUrl(locId: String?): String {
        return if (locId != null) {
            String.format(
                "%s%s%s%s",
                "https://static.portfolio-assets.example/portfolio_images/",
                locId,
                if (AppPreferences.isDarkTheme()) "_dark" else "_light",
                ".png"
            )
        } else {
            // Without a locId the icon does not depend on the theme, only on whether this entry is
            // a parent portfolio.
            if (isParentPortfolio) {
                "https://static.portfolio-assets.example/portfolio_images/parent.png"
            } else {
                "https://static.portfolio-assets.example/portfolio_images/manual.png"
            }
        }
    }

    /** The exchange's price of the coin in [currency]; a currency it has no price in is converted from USD. */
    fun getPrice(currency: Constants.Currency, userSettings: UserSettings): Double =
        price.get(currency) ?: (price.dUSD() * userSettings.getCurrencyExchange(currency))

    /** What the portfolio holds on the exchange in [currency]; a currency it has no balance in is converted from USD. */
    fun getBalance(currency: Constants.Currency, userSettings: UserSettings): Double =
        balance.get(currency) ?: (balance.dUSD() * userSettings.getCurrencyExchange(currency))

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0
    /**
     * The order of writes here is the parcel format; createFromParcel reads fields back strictly
     * in this sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(icon)
            writeString(portfolioId)
            // A nullable Double is written as a flag (1 then the value, or just 0), so the reader
            // checks the flag before reading a double.
            count?.let {
                writeInt(1)
                writeDouble(it)
            } ?: writeInt(0)
            writeString(connectionId)
            writeInt(if (isSubPortfolio) 1 else 0)
            writeInt(if (isLastSubPortfolio) 1 else 0)
            writeInt(if (isParentPortfolio) 1 else 0)
            // Children are written as a count followed by each child's fields inline, not via
            // writeParcelable, so the reader rebuilds them with a direct recursive
            // createFromParcel call and no class header.
            writeInt(subPortfolios.size)
            subPortfolios.forEach { it.writeToParcel(this, flags) }
            writeString(portfolioName)
            // balance and price are non-null properties, which is what lets the reader unwrap them
            // with !!.
            writeParcelable(balance, flags)
            writeParcelable(price, flags)
            writeString(blockchain)
            chainId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(walletAddress)
            // nativeCoin may be null here; writeParcelable accepts null and the reader keeps the
            // result nullable.
            writeParcelable(nativeCoin, flags)
            writeString(packageData)
            writeInt(if (isWalletConnect) 1 else 0)
            writeString(parentConnectionId)
            writeString(parentPortfolioName)
            writeString(parentPortfolioId)
            writeString(approve)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradingExchange> =
            object : Parcelable.Creator<TradingExchange> {
                // Starts from a default instance and assigns fields in writeToParcel's order; id
                // and portfolioId use !! because the writer only ever writes their non-null
                // values.
                override fun createFromParcel(source: Parcel): TradingExchange = TradingExchange().apply {
                    id = source.readString()!!
                    name = source.readString()
                    icon = source.readString()
                    portfolioId = source.readString()!!
                    count = if (source.readInt() == 0) null else source.readDouble()
                    connectionId = source.readString()
                    isSubPortfolio = source.readInt() != 0
                    isLastSubPortfolio = source.readInt() != 0
                    isParentPortfolio = source.readInt() != 0
                    // Reads the child count written by writeToParcel and parses that many children
                    // recursively from the same parcel position.
                    repeat(source.readInt()) {
                        subPortfolios.add(createFromParcel(source))
                    }
                    portfolioName = source.readString()
                    balance = source.readParcelable<Amount>(TradingExchange::class.java.classLoader)!!
                    price = source.readParcelable<Amount>(TradingExchange::class.java.classLoader)!!
                    blockchain = source.readString()
                    // The flag int is read first; only when it is non-zero is a second int
                    // consumed as the chain id.
                    chainId = if (source.readInt() == 0) null else source.readInt()
                    walletAddress = source.readString()
                    nativeCoin = source.readParcelable(TradingExchange::class.java.classLoader)
                    packageData = source.readString()
                    isWalletConnect = source.readInt() != 0
                    parentConnectionId = source.readString()
                    parentPortfolioName = source.readString()
                    parentPortfolioId = source.readString()
                    approve = source.readString()
                }

                // Required by the Parcelable.Creator contract for building typed arrays.
                override fun newArray(size: Int) = arrayOfNulls<TradingExchange>(size)
            }

        /**
         * Keys checked with has are optional, while the getString calls inside an "exchange" or
         * "portfolio" block are required. For example, an exchange without "name" throws, and the
         * whole entry, including any children already parsed, is returned as null.
         */
        fun fromJson(json: JSONObject): TradingExchange? {
            val exchange = TradingExchange()
            try {
                if (json.has("exchange")) {
                    val exchangeJson = json.getJSONObject("exchange")
                    exchange.id = exchangeJson.getString("id")
                    exchange.name = exchangeJson.getString("name")
                    if (exchangeJson.has("icon")) {
                        exchange.icon = exchangeJson.getString("icon")
                    }
                }

                // When "price" is absent, price keeps Amount.default().
                if (json.has("price")) {
                    val priceJson = json.getJSONObject("price")
                    exchange.price = Amount.fromJson(priceJson)
                }

                if (json.has("count")) {
                    exchange.count = json.getDouble("count")
                }

                // The portfolio's name is stored in portfolioName, so once this block runs getName
                // returns it instead of the exchange name.
                if (json.has("portfolio")) {
                    val portfolio = json.getJSONObject("portfolio")
                    exchange.portfolioId = portfolio.getString("id")
                    exchange.portfolioName = portfolio.getString("name")

                    if (portfolio.has("isSub"))
                        exchange.isSubPortfolio = portfolio.getBoolean("isSub")
                    if (portfolio.has("isParent"))
                        exchange.isParentPortfolio = portfolio.getBoolean("isParent")
                    if (portfolio.has("connectionId"))
                        exchange.connectionId = portfolio.getString("connectionId")
                    if (portfolio.has("blockchain"))
                        exchange.blockchain = portfolio.getString("blockchain")
                    if (portfolio.has("chainId"))
                        exchange.chainId = portfolio.getInt("chainId")
                    if (portfolio.has("walletAddress"))
                        exchange.walletAddress = portfolio.getString("walletAddress")
                    if (portfolio.has("nativeCoin"))
                        exchange.nativeCoin = Coin.fromJson(portfolio.getJSONObject("nativeCoin"))
                    if (portfolio.has("package_data"))
                        exchange.packageData = portfolio.getString("package_data")
                    // This balance can be replaced below: a top-level "totalBalance" is read later
                    // and wins when both are present.
                    if (portfolio.has("totalBalance")) {
                        val totalBalance = portfolio.getJSONObject("totalBalance")
                        exchange.balance = Amount.fromJson(totalBalance)
                    }

                }

                if (json.has("totalBalance")) {
                    val balance = json.getJSONObject("totalBalance")
                    exchange.balance = Amount.fromJson(balance)
                }
                if (json.has("approve")) {
                    exchange.approve = json.getString("approve")
                }

                // Each child is parsed by the same function; a child that fails to parse yields
                // null and is left out while the others are still added.
                if (json.has("sub")) {
                    val subPortfolios = json.getJSONArray("sub")
                    for (i in 0 until subPortfolios.length()) {
                        val subPortfolio = subPortfolios.getJSONObject(i)
                        fromJson(subPortfolio)?.let { subExchange ->
                            if (i == subPortfolios.length() - 1) {
                                subExchange.isLastSubPortfolio = true
                            }
                            // The parent's connectionId, name and id are copied into the child
                            // only when the parent portfolio has a connectionId.
                            val portfolio = json.getJSONObject("portfolio")
                            if (portfolio.has("connectionId")) {
                                subExchange.parentConnectionId = portfolio.getString("connectionId")
                                subExchange.parentPortfolioName = portfolio.getString("name")
                                subExchange.parentPortfolioId = portfolio.getString("id")
                            }
                            exchange.subPortfolios.add(subExchange)
                        }
                    }
                }
                return exchange

            } catch (e: JSONException) {
                // After the stack trace is printed, control falls through to return null, so
                // callers see only a missing entry.
                e.printStackTrace()
            }

            return null
        }
    }
}
