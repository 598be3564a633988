/*
 * Holds one transaction record whose properties are all nullable. Gson maps each property to the
 * JSON key given in its SerializedName annotation, imported here as JsonField. The record crosses
 * Android component boundaries as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and Creator.createFromParcel reads them back in exactly that order, so the two must always
 * change together.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as JsonField

data class DefiTransactionInfo(
    @JsonField("userId") val userId: String?,
    @JsonField("action") val action: String?,
    @JsonField("type") val type: String?,
    @JsonField("poolId") val poolId: String?,
    @JsonField("walletAddress") val walletAddress: String?,
    @JsonField("txHash") val txHash: String?,
    @JsonField("coinId") val coinId: String?,
    @JsonField("amount") val amount: Double?,
    @JsonField("blockchain") val blockchain: String?,
    @JsonField("fromCoinId") val fromCoinId: String?,
    @JsonField("toCoinId") val toCoinId: String?,
    @JsonField("fromCoinAmount") val fromCoinAmount: String?,
    @JsonField("toCoinAmount") val toCoinAmount: String?,
    @JsonField("token") val token: String?,
    @JsonField("aggregator") val aggregator: String?,
) : Parcelable {
    /**
     * Lists all fifteen properties in declaration order, in the same shape as the data class's
     * generated toString.
     */
    override fun toString() = "DefiTransactionInfo(" +
            "userId=$userId, " +
            "action=$action, " +
            "type=$type, " +
            "poolId=$poolId, " +
            "walletAddress=$walletAddress, " +
            "txHash=$txHash, " +
            "coinId=$coinId, " +
            "amount=$amount, " +
            "blockchain=$blockchain, " +
            "fromCoinId=$fromCoinId, " +
            "toCoinId=$toCoinId, " +
            "fromCoinAmount=$fromCoinAmount, " +
            "toCoinAmount=$toCoinAmount, " +
            "token=$token, " +
            "aggregator=$aggregator" +
            ")"

    /**
     * A Parcel stores no field names, only a sequence of values, so adding or reordering a write
     * here without the matching read in createFromParcel shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(userId)
            writeString(action)
            writeString(type)
            writeString(poolId)
            writeString(walletAddress)
            writeString(txHash)
            writeString(coinId)
            // A leading flag marks whether the optional amount follows
            if (amount != null) {
                writeInt(1)
                writeDouble(amount)
            } else {
                // A null amount writes only the 0 flag and no double; for example, 2.5 produces 1
                // then 2.5, while null produces just 0.
                writeInt(0)
            }
            // Parcel.writeString accepts null, and readString gives it back as null, so the string
            // fields need no presence flag.
            writeString(blockchain)
            writeString(fromCoinId)
            writeString(toCoinId)
            writeString(fromCoinAmount)
            writeString(toCoinAmount)
            writeString(token)
            writeString(aggregator)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<DefiTransactionInfo> {
        override fun newArray(size: Int): Array<DefiTransactionInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): DefiTransactionInfo {
            // Reads mirror the writes one for one, and the int flag decides whether a double
            // follows for amount.
            return DefiTransactionInfo(
                userId = parcel.readString(),
                action = parcel.readString(),
                type = parcel.readString(),
                poolId = parcel.readString(),
                walletAddress = parcel.readString(),
                txHash = parcel.readString(),
                coinId = parcel.readString(),
                amount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                blockchain = parcel.readString(),
                fromCoinId = parcel.readString(),
                toCoinId = parcel.readString(),
                fromCoinAmount = parcel.readString(),
                toCoinAmount = parcel.readString(),
                token = parcel.readString(),
                aggregator = parcel.readString(),
            )
        }
    }

    companion object {
        /**
         * Android looks up a public static field named CREATOR when it rebuilds a Parcelable, and
         * JvmField exposes the companion property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DefiTransactionInfo> = Creator()
    }
}
