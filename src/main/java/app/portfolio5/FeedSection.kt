/*
 * Feed section kinds that Gson reads from lowercase JSON strings; Other has no SerializedName, so
 * only its own name matches it.
 */
package app.portfolio5

import com.google.gson.annotations.SerializedName

enum class FeedSection {
    @SerializedName("wallets")
    Wallets,

    @SerializedName("categories")
    Categories,

    @SerializedName("nfts")
    Nfts,

    @SerializedName("indexes")
    Indexes,

    @SerializedName("gainers")
    Gainers,

    @SerializedName("losers")
    Losers,

    Other;

    companion object
}
