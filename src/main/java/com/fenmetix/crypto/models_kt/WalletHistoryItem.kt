/*
 * A single wallet history entry that Moshi reads from JSON and Android passes between components
 * as a Parcelable. The type string picks a localized label and drives the is* checks; an
 * unrecognized type is shown as the raw string. writeToParcel and CREATOR.createFromParcel must
 * read and write the same fields in the same order, with a 0/1 int flag before the nullable fee
 * and count. The nested Amount holds a value, a USD price read from the JSON key "priceUsd", and a
 * symbol, and its parcel bytes are written inline inside the parent's.
 */
package com.fenmetix.crypto.models_kt

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.R
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.Date

@JsonClass(generateAdapter = true)
data class WalletHistoryItem(
    var type: String,
    var fee: Amount? = null,
    var coin: Coin,
    var toCoin: Coin? = null,
    var addDate: Date,
    var count: Double? = null,
    var currentPrice: Double = 0.0,
    var total: Amount,
    var fromAddress: String? = null,
    var toAddress: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Maps type to a string resource id; any other type gives null, which skips getString and
     * falls through the elvis, so a type of "transfer" is returned as "transfer".
     */
    fun getTypeDisplayString(pContext: Context): String =
        when (type) {
            TYPE_BALANCE -> R.string.trade_fill
            TYPE_BUY -> R.string.label_buy
            TYPE_FEE -> R.string.label_fee
            TYPE_SELL -> R.string.label_sell
            TYPE_SEND -> R.string.label_send
            TYPE_DEPOSIT -> R.string.common_deposit
            TYPE_WITHDRAW -> R.string.common_withdraw
            else -> null
        }?.let {
            pContext.getString(it)
        } ?: type

    fun isBuy(): Boolean = type == TYPE_BUY

    fun isDeposit(): Boolean = type == TYPE_DEPOSIT

    fun isSell(): Boolean = type == TYPE_SELL

    fun isSend(): Boolean = type == TYPE_SEND

    fun isWithdraw(): Boolean = type == TYPE_WITHDRAW

    /**
     * The field order here is the contract with createFromParcel below; changing one side without
     * the other shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        // A flag int of 0 (absent) or 1 (present) lets the reader know whether Amount bytes
        // follow; fee is written inline through Amount.writeToParcel, so no class name is stored
        // for it.
        if (null == fee) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            fee!!.writeToParcel(out, flags)
        }
        out.writeParcelable(coin, flags)
        out.writeParcelable(toCoin, flags)
        // Stored as Serializable and read back with readSerializable cast to Date.
        out.writeSerializable(addDate)
        if (null == count) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(count!!)
        }
        out.writeDouble(currentPrice)
        // total is non-nullable, so it gets no presence flag and is always written inline.
        total.writeToParcel(out, flags)
        out.writeString(fromAddress)
        out.writeString(toAddress)
    }

    @JsonClass(generateAdapter = true)
    data class Amount(
        var amount: Double,
        @Json(name = "priceUsd")
        var price: Double,
        var symbol: String = ""
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * CREATOR reads these three values back in this same order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeDouble(amount)
            out.writeDouble(price)
            out.writeString(symbol)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Amount> = object : Parcelable.Creator<Amount> {
                override fun createFromParcel(parcel: Parcel): Amount {
                    // symbol is read with !!, so a parcel that holds a null string there throws.
                    return Amount(parcel.readDouble(), parcel.readDouble(), parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Amount?> {
                    return arrayOfNulls(size)
                }

            }
        }
    }

    companion object {

        const val TYPE_BALANCE = "balance"
        const val TYPE_BUY = "buy"
        const val TYPE_DEPOSIT = "deposit"
        const val TYPE_FEE = "fee"
        const val TYPE_SELL = "sell"
        const val TYPE_SEND = "send"
        const val TYPE_WITHDRAW = "withdraw"

        /**
         * Builds a new Moshi instance on each call, with RFC 3339 date parsing and the Kotlin
         * reflection factory added last. A JsonDataException, such as a missing required field or
         * a wrong type, is printed and gives null; an IOException from malformed JSON is not
         * caught and reaches the caller. A JSON literal null also gives null.
         */
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): WalletHistoryItem? {
            try {
                val moshi = Moshi.Builder()
                    .add(Date::class.java, Rfc3339DateJsonAdapter())
                    .addLast(KotlinJsonAdapterFactory())
                    .build()
                val jsonAdapter = moshi.adapter(WalletHistoryItem::class.java)

                return jsonAdapter.fromJson(pJsonString)
            } catch (exception: JsonDataException) {
                exception.printStackTrace()
            }

            return null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WalletHistoryItem> =
            object : Parcelable.Creator<WalletHistoryItem> {
                // Reads in writeToParcel order; the 0/1 flags decide whether fee and count are
                // read or left null. type and coin use !!, so a parcel with null in either place
                // throws.
                override fun createFromParcel(parcel: Parcel): WalletHistoryItem {
                    return WalletHistoryItem(
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else Amount.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable<Coin>(WalletHistoryItem::class.java.classLoader)!!,
                        parcel.readParcelable<Coin>(WalletHistoryItem::class.java.classLoader),
                        parcel.readSerializable() as Date,
                        if (parcel.readInt() == 0) null else parcel.readDouble(),
                        parcel.readDouble(),
                        Amount.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<WalletHistoryItem?> {
                    return arrayOfNulls(size)
                }

            }
    }

}
