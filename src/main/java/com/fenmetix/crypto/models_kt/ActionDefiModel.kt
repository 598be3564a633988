/*
 * Models one portfolio or exchange holding parsed from a JSON response, with optional nested
 * sub-entries, and carries it between Android components through a Parcel. fromJson fills a
 * default instance from the exchange, price, count, portfolio, totalBalance, approve and sub keys,
 * recursing into sub entries and stamping parent links onto them; any JSONException makes it
 * return null. writeToParcel and CREATOR must handle fields in exactly the same order, including
 * the 0/1 presence flags before count and chainId and the size prefix before subPortfolios. The
 * remaining members derive a display name, a coin total and a theme-dependent icon address.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import util.ThemeUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Parameter order is load-bearing: createFromParcel passes its reads positionally in this order,
 * so adding or moving a property needs matching changes in writeToParcel and CREATOR.
 */
data class ActionDefiModel(
    var id: String = "",
    private var name: String? = null,
    private var icon: String? = null,
    var portfolioId: String = "",
    var count: Double? = null,
    var connectionId: String? = null,
    var isSubPortfolio: Boolean = false,
    var isLastSubPortfolio: Boolean = false,
    var isParentPortfolio: Boolean = false,
    var subPortfolios: ArrayList<ActionDefiModel> = ArrayList(),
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
    var approve: String? = null,
    var connectionName: String? = null,
    var isExchange: Boolean = false
) : Parcelable {

    /**
     * A name from the "portfolio" object wins over the exchange name; the result is null only when
     * neither was set.
     */
    fun getName(): String? {
        return this.portfolioName ?: name
    }

    /**
     * For a parent entry, the entry's own count is ignored and the children's counts are summed,
     * skipping nulls: children 1.5, null and 2.0 give 3.5. Other entries return count, or 0.0 when
     * it is null.
     */
    val coinAmount: Double
        get() {
            if (this.isParentPortfolio) {
                var amount = 0.0
                for (subPortfolio in subPortfolios) {
                    subPortfolio.count?.let {
                        amount += it
                    }
                }
                return amount
            }

            if (this.count != null) {
                return this.count!!
            }
            return 0.0
        }

    /**
     * Uses the icon argument, not the icon field. A non-null value such as "abc" becomes the base
     * path plus "abc_dark.png" or "abc_light.png", depending on the theme at call time. A null
     * value falls back to the fixed parent or manual image.
     */
    fun getIconUrl(icon: String?): String {
        if (icon != null) {
            return String.format(
                "%s%s%s%s",
                "https://static.portfolio-app.example/portfolio_images/",
                icon,
                if (ThemeUtils.isDarkMode()) "_dark" else "_light",
                ".png"
            )
        }

        return if (isParentPortfolio) {
            "https://static.portfolio-app.example/portfolio_images/parent.png"
        } else {
            "https://static.portfolio-app.example/portfolio_images/manual.png"
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeString(portfolioId)
        // This presence flag tells the reader whether a double follows, so a null count survives
        // the round trip instead of becoming 0.0.
        if (count == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(count!!)
        }
        dest.writeString(connectionId)
        dest.writeInt(if (isSubPortfolio) 1 else 0)
        dest.writeInt(if (isLastSubPortfolio) 1 else 0)
        dest.writeInt(if (isParentPortfolio) 1 else 0)
        // The size prefix drives the reader's repeat loop. Each child is written inline through
        // its own writeToParcel rather than writeParcelable, which is why the reader calls
        // CREATOR.createFromParcel directly for every child.
        dest.writeInt(subPortfolios.size)
        for (item in subPortfolios) {
            item.writeToParcel(dest, flags)
        }
        dest.writeString(portfolioName)
        // The reader asserts balance and price non-null with !!. That holds because both
        // properties are non-nullable and always written here.
        dest.writeParcelable(balance, flags)
        dest.writeParcelable(price, flags)
        dest.writeString(blockchain)
        // This uses the same 0/1 presence scheme as count, so a null chainId comes back as null
        // rather than 0.
        if (chainId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(chainId!!)
        }
        dest.writeString(walletAddress)
        // nativeCoin may be null, and the reader accepts a null result without assertion.
        dest.writeParcelable(nativeCoin, flags)
        dest.writeString(packageData)
        dest.writeInt(if (isWalletConnect) 1 else 0)
        dest.writeString(parentConnectionId)
        dest.writeString(parentPortfolioName)
        dest.writeString(parentPortfolioId)
        dest.writeString(approve)
        dest.writeString(connectionName)
        dest.writeInt(if (isExchange) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionDefiModel> =
            object : Parcelable.Creator<ActionDefiModel> {
                override fun createFromParcel(parcel: Parcel): ActionDefiModel {
                    // Reads mirror writeToParcel one for one. id and portfolioId use !! because
                    // they were written from non-null Strings.
                    return ActionDefiModel(
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        parcel.readInt().let { size ->
                            ArrayList<ActionDefiModel>(size).apply {
                                // Recursion rebuilds the whole sub-portfolio tree, since each
                                // child reads its own nested children from the same parcel.
                                repeat(size) {
                                    add(CREATOR.createFromParcel(parcel))
                                }
                            }
                        },
                        parcel.readString(),
                        parcel.readParcelable<Amount>(ActionDefiModel::class.java.classLoader)!!,
                        parcel.readParcelable<Amount>(ActionDefiModel::class.java.classLoader)!!,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readParcelable(ActionDefiModel::class.java.classLoader),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ActionDefiModel?> {
                    return arrayOfNulls(size)
                }
            }

        fun fromJson(jsonObject: JSONObject): ActionDefiModel? {
            // Keys absent from the JSON leave the constructor defaults in place: empty id and
            // portfolioId, a null count and default Amounts.
            val defi = ActionDefiModel()
            try {
                // Inside "exchange", id and name are mandatory; if either is missing, getString
                // throws and the whole parse returns null. The icon is optional.
                if (jsonObject.has("exchange")) {
                    val exchangeJson = jsonObject.getJSONObject("exchange")
                    defi.id = exchangeJson.getString("id")
                    defi.name = exchangeJson.getString("name")
                    if (exchangeJson.has("icon")) {
                        defi.icon = exchangeJson.getString("icon")
                    }
                }

                if (jsonObject.has("price")) {
                    val priceJson = jsonObject.getJSONObject("price")
                    defi.price = Amount.fromJson(priceJson)
                }

                if (jsonObject.has("count")) {
                    defi.count = jsonObject.getDouble("count")
                }

                // Inside "portfolio", id and name are likewise mandatory, while every other
                // portfolio key is read only when present.
                if (jsonObject.has("portfolio")) {
                    val portfolioJson = jsonObject.getJSONObject("portfolio")
                    defi.portfolioId = portfolioJson.getString("id")
                    defi.portfolioName = portfolioJson.getString("name")
                    if (portfolioJson.has("connectionName")) {
                        defi.connectionName = portfolioJson.getString("connectionName")
                    }

                    if (portfolioJson.has("isSub")) {
                        defi.isSubPortfolio = (portfolioJson.getBoolean("isSub"))
                    }

                    if (portfolioJson.has("isParent")) {
                        defi.isParentPortfolio = (portfolioJson.getBoolean("isParent"))
                    }

                    if (portfolioJson.has("connectionId")) {
                        defi.connectionId = portfolioJson.getString("connectionId")
                    }

                    if (portfolioJson.has("blockchain")) {
                        defi.blockchain = portfolioJson.getString("blockchain")
                    }

                    if (portfolioJson.has("chainId")) {
                        defi.chainId = portfolioJson.getInt("chainId")
                    }

                    if (portfolioJson.has("walletAddress")) {
                        defi.walletAddress = portfolioJson.getString("walletAddress")
                    }

                    if (portfolioJson.has("nativeCoin")) {
                        defi.nativeCoin = Coin.fromJson(portfolioJson.getJSONObject("nativeCoin"))
                    }

                    if (portfolioJson.has("package_data")) {
                        defi.packageData = portfolioJson.getString("package_data")
                    }

                    // This balance can be overwritten below, because a top-level totalBalance is
                    // read afterwards and takes precedence when both exist.
                    if (portfolioJson.has("totalBalance")) {
                        val totalBalance = portfolioJson.getJSONObject("totalBalance")
                        defi.balance = Amount.fromJson(totalBalance)
                    }
                }

                if (jsonObject.has("totalBalance")) {
                    val totalBalance = jsonObject.getJSONObject("totalBalance")
                    defi.balance = Amount.fromJson(totalBalance)
                }

                if (jsonObject.has("approve")) {
                    defi.approve = jsonObject.getString("approve")
                }

                // Each child is parsed with this same function, so children can have their own
                // "sub" arrays. Having children does not set isParentPortfolio; only the
                // "isParent" key does.
                if (jsonObject.has("sub")) {
                    val defis = jsonObject.getJSONArray("sub")
                    for (i in 0 until defis.length()) {
                        val defiResponse = defis.getJSONObject(i)
                        val subDefi = fromJson(defiResponse)
                        if (subDefi != null) {
                            // Only the child at the final index is flagged as last; this is used
                            // alongside isSubPortfolio to mark the end of a group.
                            if (i == defis.length() - 1) {
                                subDefi.isLastSubPortfolio = true
                            }

                            // This getJSONObject throws when the object has a "sub" array but no
                            // "portfolio" key, which turns the whole result into null.
                            val portfolioDefi = jsonObject.getJSONObject("portfolio")
                            // Parent links are copied only when the parent portfolio has a
                            // connectionId; its name and id are then required.
                            if (portfolioDefi.has("connectionId")) {
                                subDefi.parentConnectionId =
                                    portfolioDefi.getString("connectionId")
                                subDefi.parentPortfolioName = portfolioDefi.getString("name")
                                subDefi.parentPortfolioId = portfolioDefi.getString("id")
                            }

                            defi.subPortfolios.add(subDefi)
                        }
                    }
                }

                return defi
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }
}
