/*
 * Holds portfolio analytics parsed from JSON and lets them pass between Android components as
 * Parcelables. fromJsonString builds the whole object tree through Moshi's Kotlin reflection
 * adapter. Each class writes itself to a Parcel in writeToParcel and is rebuilt by a secondary
 * constructor taking a Parcel, reached through its CREATOR. Because a Parcel carries no field
 * names, each writer and its matching constructor must keep the same field order. Nullable nested
 * objects and numbers are preceded by an int flag, 0 for null and 1 for present, while strings go
 * through writeString and readString directly.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * Root of the tree. Every field is nullable, so the Kotlin adapter fills any field missing from
 * the JSON with null instead of failing.
 */
data class AnalyticsInfo(
    val portfolioId: String?,
    val total: Total?,
    val top: Top?,
    val pl: ProfitLoss?,
    val invalidData: Boolean?
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: the id string, a flag before each of total, top and
     * pl, then a flag and a 0/1 int for invalidData.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else Total.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else Top.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ProfitLoss.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    ) {
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsInfo> = object : Parcelable.Creator<AnalyticsInfo> {
            override fun createFromParcel(parcel: Parcel): AnalyticsInfo = AnalyticsInfo(parcel)

            override fun newArray(size: Int): Array<AnalyticsInfo?> = arrayOfNulls(size)
        }

        /**
         * Returns null when the JSON has a wrong type or lacks a non-null field such as
         * Exchange.id, because Moshi reports both as JsonDataException. Malformed syntax raises
         * JsonEncodingException, an IOException, which is not caught here and reaches the caller.
         */
        fun fromJsonString(pJsonString: String): AnalyticsInfo? {
            return try {
                // A new Moshi instance and reflective adapter are built on every call.
                Moshi.Builder()
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                    .run {
                        adapter(AnalyticsInfo::class.java).fromJson(pJsonString)
                    }
            } catch (e: JsonDataException) {
                e.printStackTrace()
                null
            }
        }
    }


    /**
     * The amount fields are written through their own writeToParcel and read back through the
     * creator that parcelize finds for Amount.Json.
     */
    data class Total(
        val fee: Amount.Json?,
        val deposit: Amount.Json?,
        val withdraw: Amount.Json?,
        val tradeCount: Int?
    ) : Parcelable {
        /**
         * Each readInt() for a value sits inside the if, so the presence flag is always consumed
         * first and the value is read only when the flag is 1.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcelableCreator<Amount.Json>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<Amount.Json>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<Amount.Json>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * Example: with fee present, deposit and withdraw null, and tradeCount 5, the parcel holds
         * 1, fee's data, 0, 0, 1, 5.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (fee == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                fee.writeToParcel(parcel, flags)
            }

            if (deposit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                deposit.writeToParcel(parcel, flags)
            }

            if (withdraw == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                withdraw.writeToParcel(parcel, flags)
            }

            if (tradeCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(tradeCount)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Total> {
            override fun createFromParcel(parcel: Parcel): Total = Total(parcel)

            override fun newArray(size: Int): Array<Total?> = arrayOfNulls(size)
        }
    }

    data class Top(
        val pair: String?,
        val pairCount: Int?,
        val exchanges: List<Exchange>?,
    ) : Parcelable {
        /**
         * pair is read first with no flag, because readString returns null itself when null was
         * written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            // element count followed by the elements, without per-element flags
            if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { Exchange.createFromParcel(parcel) },
        ) {
        }

        /**
         * Example: pair "BTC/USDT", pairCount null and two exchanges give the string, 0, 1, 2,
         * then three strings per exchange.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pair)

            if (pairCount == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(pairCount)
            }

            if (exchanges == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(exchanges.size)
                for (exchange in exchanges) {
                    exchange.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Top> {
            override fun createFromParcel(parcel: Parcel): Top = Top(parcel)

            override fun newArray(size: Int): Array<Top?> = arrayOfNulls(size)
        }

    }

    data class Exchange(
        val id: String,
        val name: String,
        val icon: String
    ) : Parcelable {
        /**
         * The !! operators throw NullPointerException if any string slot holds null, for instance
         * when the reader falls out of step with writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(icon)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Exchange> {
            override fun createFromParcel(parcel: Parcel): Exchange = Exchange(parcel)

            override fun newArray(size: Int): Array<Exchange?> = arrayOfNulls(size)
        }
    }

    data class ProfitLoss(
        val profit: List<Coin>?,
        val loss: List<Coin>?,
        val totalPercent: Double?
    ) : Parcelable {
        /**
         * Both lists use the flag, count, elements layout. An empty list writes 1, 0 and reads
         * back as an empty list, which stays distinct from null.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { Coin.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) { Coin.createFromParcel(parcel) },
            if (parcel.readInt() == 0) null else parcel.readDouble()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (profit == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(profit.size)
                for (coin in profit) {
                    coin.writeToParcel(parcel, flags)
                }
            }

            if (loss == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(loss.size)
                for (coin in loss) {
                    coin.writeToParcel(parcel, flags)
                }
            }

            // totalPercent is written as a double only after the flag 1, matching the readDouble
            // guarded in the constructor.
            if (totalPercent == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeDouble(totalPercent)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ProfitLoss> {
            override fun createFromParcel(parcel: Parcel): ProfitLoss = ProfitLoss(parcel)

            override fun newArray(size: Int): Array<ProfitLoss?> = arrayOfNulls(size)
        }
    }

    data class Coin(
        val id: String,
        val name: String,
        val symbol: String,
        val icon: String?
    ) : Parcelable {
        /**
         * icon is the only nullable Coin field and is read without !!, so a null icon round-trips.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(name)
            parcel.writeString(symbol)
            parcel.writeString(icon)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Coin> {
            override fun createFromParcel(parcel: Parcel): Coin = Coin(parcel)

            override fun newArray(size: Int): Array<Coin?> = arrayOfNulls(size)
        }
    }

    /**
     * Counterpart of the Parcel constructor. Any change to the field order here needs the same
     * change there, or every later field is read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(portfolioId)

        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            total.writeToParcel(parcel, flags)
        }

        if (top == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            top.writeToParcel(parcel, flags)
        }

        if (pl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pl.writeToParcel(parcel, flags)
        }

        // The Boolean is stored as a presence flag, then 1 for true or 0 for false.
        if (invalidData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (invalidData!!) 1 else 0)
        }
    }

    /**
     * None of the fields are file descriptors, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }
}
