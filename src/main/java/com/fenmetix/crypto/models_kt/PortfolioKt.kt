/*
 * Defines a portfolio record that is stored in Realm, passed between Android components as a
 * Parcelable, and built from server JSON by parsing it into the nested Json class and calling
 * toPortfolio. Stored copies are queried through DAO, which reads the default Realm. Copies held
 * in memory are read through RAO, which reads PortfoliosManager's live map. The numeric
 * altfolioType is turned into the Type enum, and isManual, isWallet and isExchange all go through
 * that enum. writeToParcel and Creator.createFromParcel must keep exactly the same field order,
 * because the parcel carries no field names.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import app.json.JsonParser
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.Constants
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import org.json.JSONObject

/**
 * Constructor parameters are positional, so Json.toPortfolio and Creator must pass them in this
 * order. Fields such as orderUI and the flags are set afterwards on the new object.
 */
open class PortfolioKt(

        var identifier: String = "",
        var name: String? = "",
        var altfolioType: Int? = -1,
        var additionalInfo: String? = "",
        var totalCost: Double? = null,
        var portfolioSyncState: Int? = 0,
        var progress: Float? = 0f,
        var subPortfolios: List<PortfolioKt> = arrayListOf(),
        var connectionType: String? = null,
        var parentId: String? = null,
        var selectionType: String? = null,

        ) : RealmObject(), Parcelable {

    /** Place in the user's portfolio order (PortfoliosManager keys its maps by it). */
    var orderUI: Int = 0

    /** The portfolio is left out of the totals (server key "shtd"). */
    var isShowOnTotalDisabled: Boolean = false

    /** The user is told when one of the exchange's open orders fills (v2/settings/portfolio/order-notification). */
    var orderFillNotification: Boolean = false

    /** The exchange reports its open orders, so fills can be notified (read by the exchange connection pages). */
    var isOrdersSupported: Boolean = false

    // Stored fields the edit form prefills (DBHelper's schema names them): the transaction history is on, and the
    // transaction notification is offered / on.
    var isTransactionOrdersEnabled: Boolean = false
    var transactionNotificationAvailable: Boolean = false
    var transactionNotification: Boolean = false

    /**
     * Null and unknown codes both map to MANUAL, so the default altfolioType of -1 makes a new
     * portfolio count as manual.
     */
    val portfolioType: Type
        get() = Type.fromValue(altfolioType)

    val isManual: Boolean
        get() = portfolioType == Type.MANUAL

    /**
     * Any non-null parentId counts, including an empty string.
     */
    val isSubPortfolio: Boolean
        get() = parentId != null

    // Field names are the JSON keys read by the parser
    data class Json(
            val i: String,
            val n: String? = "",
            val at: Int? = -1,
            var ai: Map<String, String>? = hashMapOf(),
            var tc: Double? = null,
            val shtd: Boolean? = false,
            val ss: Int? = 0,
            val pg: Float? = 0f,
            var sub: List<Json?>? = arrayListOf(),
            var prt: String? = null,
            var cnn: ConnectionJson? = ConnectionJson(),
            var vt: String? = null,
    ) {

        override fun toString(): String {
            return "Json(i=$i, n=$n, at=$at, ai=$ai, tc=$tc, shtd=$shtd, ss=$ss, pg=$pg, sub=$sub, prt=$prt, cnn=$cnn, vt=$vt)"
        }

        /**
         * Nested "sub" entries are converted recursively, and null entries are dropped. A null
         * "ai" map is stored as the text "{}". A missing "vt" falls back to the My Portfolios
         * selection type, and a null "shtd" becomes false.
         */
        fun toPortfolio(): PortfolioKt {
            val subPortfolios = RealmList<PortfolioKt?>()
            sub?.forEach {
                subPortfolios.add(it?.toPortfolio())
            }
            // The connection's type becomes connectionType and "prt" becomes parentId. Swapping
            // the positions of these arguments would silently mix the two strings up.
            return PortfolioKt(
                    i,
                    n,
                    at,
                    JSONObject(ai ?: hashMapOf<String, String>()).toString(),
                    tc,
                    ss,
                    pg,
                    sub?.mapNotNull { it?.toPortfolio() }?.toMutableList()
                            ?: arrayListOf(),
                    cnn?.type,
                    prt,
                    vt ?: PortfolioSelectionType.MY_PORTFOLIOS.type
            ).also { it.isShowOnTotalDisabled = shtd == true }
        }

        data class ConnectionJson(
                val id: String? = null,
                val type: String? = null,
        )
    }

    /**
     * Identity is the identifier alone, so two copies of one portfolio with different names or
     * totals are equal. hashCode below matches this.
     */
    override fun equals(other: Any?): Boolean {
        return other is PortfolioKt
                && identifier == other.identifier
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number is written as a 0/1 presence int followed by the value only when
     * present. Booleans are written as 0/1 ints. Creator reads in this same order, so any added
     * field must be written and read at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeString(name)
        if (altfolioType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(altfolioType!!)
        }
        dest.writeString(additionalInfo)
        if (totalCost == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(totalCost!!)
        }
        if (portfolioSyncState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(portfolioSyncState!!)
        }
        if (progress == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(progress!!)
        }

        // The count goes first so Creator knows how many nested records to read back. Each
        // sub-portfolio is written inline and recursively with this same layout.
        dest.writeInt(subPortfolios.size)
        for (subPortfolio in subPortfolios) {
            subPortfolio.writeToParcel(dest, flags)
        }
        dest.writeString(connectionType)
        dest.writeString(parentId)
        dest.writeString(selectionType)
        dest.writeInt(orderUI)
        dest.writeInt(if (isShowOnTotalDisabled) 1 else 0)
        dest.writeInt(if (orderFillNotification) 1 else 0)
        dest.writeInt(if (isOrdersSupported) 1 else 0)
        dest.writeInt(if (isTransactionOrdersEnabled) 1 else 0)
        dest.writeInt(if (transactionNotificationAvailable) 1 else 0)
        dest.writeInt(if (transactionNotification) 1 else 0)
    }

    /**
     * Value of the portfolio in [currency]: the sum of its holdings PortfoliosManager holds.
     */
    fun getPriceConverted(userSettings: UserSettings, currency: Constants.Currency?): Double =
        PortfolioItem.RAO.findAll(identifier).sumOf { it.getTotalPriceConverted(userSettings, currency) }

    /** What the holdings cost ([totalCost], in US dollars) in [currency]. */
    fun getBuyPriceConverted(userSettings: UserSettings, currency: Constants.Currency?): Double =
        (totalCost ?: 0.0) * userSettings.getCurrencyExchange(currency)

    /** [totalCost] in [currency]; null when none is stored or the currency has no rate. */
    fun getTotalCostConvertedOrNull(userSettings: UserSettings, currency: Constants.Currency?): Double? =
        totalCost?.let { cost -> userSettings.getCurrencyExchange(currency).takeIf { it != 0.0 }?.let { cost * it } }

    /**
     * Current value minus cost, both in the target currency. For example, holdings worth 120
     * against a stored cost of 100 at a rate of 1 give 20. A null totalCost counts as 0 cost, so
     * the profit then equals the full value.
     */
    fun getProfitConverted(userSettings: UserSettings, currency: Constants.Currency?): Double =
        getPriceConverted(userSettings, currency) - getBuyPriceConverted(userSettings, currency)

    val isWallet: Boolean
        get() = portfolioType == Type.WALLET

    val isExchange: Boolean
        get() = portfolioType == Type.API_KEY

    /** Which wallet / exchange API the portfolio is connected through. */
    val walletType: String?
        get() = connectionType

    /**
     * Returns the same connectionType as walletType; which name to use depends only on whether the
     * portfolio is a wallet or an exchange.
     */
    val exchangeApiType: String?
        get() = connectionType

    /** A connection field's stored value (the server's "ai" map, kept as JSON in [additionalInfo]); null when absent. */
    fun getField(key: String): String? =
        additionalInfo?.takeIf { it.isNotEmpty() }?.let { JSONObject(it).optString(key, "").ifEmpty { null } }

    /** Stored portfolios (Realm). */
    object DAO {
        /**
         * Builds an unfinished Realm query on the default instance. The filter on the
         * show-on-total flag is added only when such portfolios must be excluded. The type filter
         * compares against Type.value, the stored integer code.
         */
        private fun query(showOnTotalDisabledIncluded: Boolean, type: Type?) =
            Realm.getDefaultInstance().where(PortfolioKt::class.java).apply {
                if (!showOnTotalDisabledIncluded) equalTo("isShowOnTotalDisabled", false)
                if (type != null) equalTo("altfolioType", type.value)
            }

        /**
         * Returns null when no stored portfolio has this identifier.
         */
        fun findFirst(identifier: String): PortfolioKt? =
            Realm.getDefaultInstance().where(PortfolioKt::class.java).equalTo("identifier", identifier).findFirst()

        /**
         * The overloads let Java callers omit one or both arguments. With no arguments, every
         * stored portfolio is returned.
         */
        @JvmOverloads
        fun findAll(showOnTotalDisabledIncluded: Boolean = true, type: Type? = null): RealmResults<PortfolioKt> =
            query(showOnTotalDisabledIncluded, type).findAll()

        /**
         * Includes every stored portfolio, even those left out of the totals, ordered by orderUI
         * from lowest to highest.
         */
        fun findAllSorted(): RealmResults<PortfolioKt> =
            Realm.getDefaultInstance().where(PortfolioKt::class.java).sort("orderUI", Sort.ASCENDING).findAll()

        fun findAllByTypeSorted(type: Type): RealmResults<PortfolioKt> =
            query(true, type).sort("orderUI", Sort.ASCENDING).findAll()

        /**
         * These counts include portfolios that are left out of the totals, because each one passes
         * true or relies on findAll's default.
         */
        fun count(): Int = findAll().size
        fun exchangeCount(): Int = findAll(true, Type.API_KEY).size
        fun manualCount(): Int = findAll(true, Type.MANUAL).size
        fun walletCount(): Int = findAll(true, Type.WALLET).size
        /**
         * Counts only the PLATFORM code (4), not PARENT_PORTFOLIO.
         */
        fun otherCount(): Int = findAll(true, Type.PLATFORM).size
    }

    /** Portfolios PortfoliosManager holds in memory, in the user's order. */
    object RAO {
        /**
         * Searches top-level portfolios only, including those left out of the totals.
         * Sub-portfolios are found by findFirstInAllPortfolios.
         */
        fun findFirst(identifier: String): PortfolioKt? = findAll(true).firstOrNull { it.identifier == identifier }

        /**
         * Unlike DAO.findAll, the default here excludes portfolios left out of the totals. The
         * result is empty while the live data has no value yet.
         */
        fun findAll(showOnTotalDisabledIncluded: Boolean = false): List<PortfolioKt> =
            PortfoliosManager.portfoliosLiveData.value?.values
                ?.filter { showOnTotalDisabledIncluded || !it.isShowOnTotalDisabled } ?: emptyList()

        /** The portfolio or sub-portfolio with this id among all held in memory. */
        fun findFirstInAllPortfolios(identifier: String?): PortfolioKt? =
            findAll(true).flatMap { listOf(it) + it.subPortfolios }.firstOrNull { it.identifier == identifier }
    }

    /**
     * Names for the two sync stages.
     */
    enum class SyncState {
        SYNCING, FINISHED
    }

    /**
     * Rebuilds portfolios in the order writeToParcel wrote them.
     */
    class Creator : Parcelable.Creator<PortfolioKt> {

        override fun createFromParcel(source: Parcel): PortfolioKt {
            // The identifier is always written, so a null here means the parcel does not hold a
            // PortfolioKt layout and the call throws.
            val id = source.readString()!!
            val name = source.readString()
            // A leading 0 means the value was null and nothing more was written for it. A 1 means
            // the value follows. For example, the ints 1 then 2 read back as altfolioType 2.
            val altfolioType = if (source.readInt() == 0) null else source.readInt()
            val additionalInfo = source.readString()
            val totalCost = if (source.readInt() == 0) null else source.readDouble()
            val portfolioSyncState = if (source.readInt() == 0) null else source.readInt()
            val progress = if (source.readInt() == 0) null else source.readFloat()
            val size = source.readInt()
            val portfolios = ArrayList<PortfolioKt>(size)
            repeat(size) {
                // Each nested record is read with the same layout, so sub-portfolios of any depth
                // come back.
                portfolios.add(CREATOR.createFromParcel(source))
            }
            val connectionType = source.readString()
            val parentId = source.readString()
            val selectionType = source.readString()
            val orderUI = source.readInt()
            // Any nonzero int reads as true, matching the 1 written for true.
            val showOnTotalDisabled = source.readInt() != 0
            val orderFillNotification = source.readInt() != 0
            val ordersSupported = source.readInt() != 0
            val transactionOrdersEnabled = source.readInt() != 0
            val transactionNotificationAvailable = source.readInt() != 0
            val transactionNotification = source.readInt() != 0

            return PortfolioKt(
                    id,
                    name,
                    altfolioType,
                    additionalInfo,
                    totalCost,
                    portfolioSyncState,
                    progress,
                    portfolios,
                    connectionType,
                    parentId,
                    selectionType
            ).also {
                // These fields are not constructor parameters, so they are copied onto the new
                // object after it is built.
                it.orderUI = orderUI
                it.isShowOnTotalDisabled = showOnTotalDisabled
                it.orderFillNotification = orderFillNotification
                it.isOrdersSupported = ordersSupported
                it.isTransactionOrdersEnabled = transactionOrdersEnabled
                it.transactionNotificationAvailable = transactionNotificationAvailable
                it.transactionNotification = transactionNotification
            }

        }

        /**
         * Gives Android an array to fill with parcelled portfolios.
         */
        override fun newArray(size: Int): Array<PortfolioKt?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * The codes are the integers stored in altfolioType and sent by the server as "at". Code 3 is
     * unused, so it falls back to MANUAL in fromValue.
     */
    enum class Type(val value: Int) {
        MANUAL(0),
        API_KEY(1),
        WALLET(2),
        PLATFORM(4),
        PARENT_PORTFOLIO(5) ;

        companion object {
            private val sparseArray: SparseArray<Type?>

            /**
             * Builds the code-to-enum lookup once from all the entries.
             */
            init {
                val items = values()
                sparseArray = SparseArray(items.size)

                for (item in items) {
                    sparseArray.append(item.value, item)
                }
            }

            /**
             * Both a null code and a code with no entry (for example 3 or -1) give MANUAL, so this
             * never returns null.
             */
            fun fromValue(pValue: Int?): Type {
                return pValue
                        ?.let {
                            (sparseArray[it]
                                    ?: MANUAL)
                        }
                        ?: MANUAL
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortfolioKt> = Creator()

        /**
         * Returns null when the parser returns null for the text. Otherwise the parsed Json is
         * converted with toPortfolio.
         */
        @Suppress("unused")
        fun fromJsonString(pJsonString: String): PortfolioKt? {
            return (JsonParser.getInstance().fromJson(Json::class.java, pJsonString) as Json?)?.toPortfolio()
        }
    }
}
