/*
 * Models a connectable portfolio source that Gson builds from JSON and that travels between
 * Android components as a Parcelable. Most fields have defaults, so missing keys fall back to
 * empty collections, false, null, -1 or 1000. The helper methods read only this object's own
 * fields. They normalize the connect time, look up tutorials through a ConnectionTypes wire
 * string, check portfolioType against ConnectionFilterType, and reduce the raw connectionTypes
 * strings to the ones the ConnectionTypes enum knows.
 */
package com.fenmetix.crypto.portfolio.connection.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import connection.dto.ConnectionFilterType
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ConnectionPortfolio(

    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("portfolioType")
    val portfolioType: String,

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("type")
    val type: Int = -1,

    @SerializedName("connectionFields")
    val connectionFields: List<ConnectionField?>? = emptyList(),

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("shortDescription")
    val shortDescription: String? = null,

    @SerializedName("isQRSupported")
    val isQRSupported: Boolean = false,

    @SerializedName("apiSyncFullHistory")
    val apiSyncFullHistory: Boolean = false,

    @SerializedName("multipleAccounts")
    val multipleAccounts: Boolean = false,

    @SerializedName("tutorial")
    val tutorial: Map<String, List<Tutorial?>>? = emptyMap(),

    @SerializedName("connectionTypes")
    val connectionTypes: List<String>? = emptyList(),

    @SerializedName("averageTime")
    val averageTime: Long = 1000,

    @SerializedName("package")
    val packageData: String? = null,

    @SerializedName("chainWalletTypes")
    val chainWalletTypes: Map<String, Int?>? = HashMap(),

    @SerializedName("additionalData")
    val additionalData: Map<String, String?>? = HashMap(),

    @SerializedName("alertSoundUrl")
    val soundUrl: String? = null,

    @SerializedName("referralLink")
    val referralLink: String? = null,

    @SerializedName("isComingSoon")
    val comingSoon: Boolean = false,

    @SerializedName("comingSoonLink")
    val comingSoonLink: String? = null,

    @SerializedName("providedWebOAuth")
    val oauthUrl: String? = null,
) : Parcelable {

    // Any non-positive averageTime falls back to 1000, so 0 or -5 gives 1000L while 2500 stays
    // 2500.
    fun getConnectAverageTime() = if (averageTime <= 0) 1000L else averageTime

    // The tutorial map is keyed by the enum's value string, so CSV reads key "csv". A null type, a
    // null map or a missing key all give an empty list.
    fun getTutorialsByType(connectionType: ConnectionTypes?): List<Tutorial?> {
        return tutorial?.get(connectionType?.value) ?: emptyList()
    }

    // This compares strings exactly, so a portfolioType matching neither filter type makes both
    // isExchange and isWallet false.
    fun isExchange(): Boolean {
        return portfolioType == ConnectionFilterType.EXCHANGE.type
    }

    fun isWallet(): Boolean {
        return portfolioType == ConnectionFilterType.WALLET.type
    }

    // Unrecognized strings are dropped and order and duplicates are kept, so ["csv","foo","oauth"]
    // gives ["csv","oauth"]. The result is null only when connectionTypes is null.
    fun supportedConnectionTypes(): List<String>? {
        return connectionTypes?.mapNotNull { ConnectionTypes.maps[it] }?.map { it.value }
    }

    @Keep
    @Parcelize
    data class Tutorial(
        @SerializedName("text")
        val text: String,

        @SerializedName("highlights")
        val highlights: List<Highlight> = emptyList()
    ) : Parcelable {
        @Keep
        @Parcelize
        data class Highlight(
            @SerializedName("loc")
            val loc: Int,

            @SerializedName("len")
            val len: Int,

            @SerializedName("url")
            val url: String? = null
        ) : Parcelable
    }

    @Keep
    @Parcelize
    data class ConnectionField(
        val key: String,
        val name: String,
    ) : Parcelable

    @Keep
    @Parcelize
    enum class ConnectionTypes(val value: String) : Parcelable {
        TON("ton"),
        CSV("csv"),
        OAUTH("oauth"),
        ZIP_FILE("zip"),
        CS_CSV("cs_csv"),
        PHANTOM("phantom"),
        API_SYNC("api_sync"),
        COMING_SOON("coming_soon"),
        MULTI_WALLET("multi_wallet"),
        WALLET_CONNECT("wallet_connect"),
        LEDGER_LIVE_QR("ledger_live_qr"),
        MULTI_SINGLE_WALLET("multi_single_wallet"),
        WALLET_CONNECT_SINGLE("wallet_connect_single");
        companion object {
            /**
             * This is built once, keyed by each value string. Because those strings are distinct,
             * no entry overwrites another.
             */
            val maps: Map<String, ConnectionTypes> = values().associateBy { it.value }
        }
    }
}
