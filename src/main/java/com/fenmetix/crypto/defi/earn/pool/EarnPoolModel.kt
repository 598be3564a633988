/*
 * Holds one pool record whose fields map from JSON keys through JsonField, and lets Android pass
 * it between components as a Parcelable. The Parcel constructor and writeToParcel must keep the
 * same field order. Plain strings are written directly. Each nullable number, the nested token,
 * each map and the list is preceded by an int flag: 1 means present and 0 means null. Maps and the
 * list also carry their size before their entries. The nested EarnPoolTokenDetail and each
 * SafetyModel write their own fields inline into the same parcel, so their formats are part of
 * this one.
 */
package com.fenmetix.crypto.defi.earn.pool

import android.os.Parcel
import android.os.Parcelable
import json.JsonField

data class EarnPoolModel(
    @field:JsonField("id") var id: String?,
    @field:JsonField("name") val name: String?,
    @field:JsonField("desc") val desc: String?,
    @field:JsonField("logo") val logo: String?,
    @field:JsonField("poolToken") var poolToken: EarnPoolTokenDetail?,
    @field:JsonField("apy") val apy: Double?,
    @field:JsonField("blockchain") val blockchain: String?,
    @field:JsonField("balance") val balance: Double?,
    @field:JsonField("balancePrice") val balancePrice: Map<String, Double>?,
    @field:JsonField("lockup") val lockup: String?,
    @field:JsonField("tokenProfitAmount") val tokenProfitAmount: Double?,
    @field:JsonField("tokenProfitPrice") val tokenProfitPrice: Map<String, Double>?,
    @field:JsonField("safety") val safety: Double?,
    @field:JsonField("safetyScore") val safetyScore: List<SafetyModel>?
) : Parcelable {

    // Reads the fields in the order writeToParcel writes them; a 0 flag marks a null value.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else EarnPoolTokenDetail(parcel),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else mutableMapOf<String, Double>().apply {
            // The entry count comes right after the presence flag. For example, {"usd"=2.0,
            // "eur"=1.8} parcels as 1, 2, "usd", 2.0, "eur", 1.8.
            val count = parcel.readInt()
            repeat(count) {
                // A null key comes back as an empty string, so a null key and an empty key end up
                // as the same entry.
                this[parcel.readString().orEmpty()] = parcel.readDouble()
            }
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else mutableMapOf<String, Double>().apply {
            val count = parcel.readInt()
            repeat(count) {
                this[parcel.readString().orEmpty()] = parcel.readDouble()
            }
        },
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else ArrayList<SafetyModel>().apply {
            // Elements are rebuilt through SafetyModel's CREATOR in the order they were written,
            // which keeps the list order.
            val count = parcel.readInt()
            repeat(count) {
                add(SafetyModel.CREATOR.createFromParcel(parcel))
            }
        }
    )


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(desc)
        dest.writeString(logo)
        // After the flag, the token writes its own fields. The constructor reads them back through
        // EarnPoolTokenDetail(parcel) at this same position.
        poolToken?.apply {
            dest.writeInt(1)
            this.writeToParcel(dest, flags)
        } ?: run {
            dest.writeInt(0)
        }
        // For example, apy 4.5 writes 1 followed by 4.5, while a null apy writes only 0, which is
        // why every read of a nullable value checks the flag first.
        apy?.apply {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: run {
            dest.writeInt(0)
        }
        dest.writeString(blockchain)
        balance?.apply {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: run {
            dest.writeInt(0)
        }
        balancePrice?.apply {
            dest.writeInt(1)
            // Inside the safe-call block the map is non-null, so its size can be written before
            // the key/value pairs.
            dest.writeInt(balancePrice.size)
            balancePrice.forEach {
                dest.writeString(it.key)
                dest.writeDouble(it.value)
            }
        } ?: run {
            dest.writeInt(0)
        }
        // lockup sits between balancePrice and tokenProfitAmount. Moving it here without moving
        // its read in the constructor shifts every later field.
        dest.writeString(lockup)
        tokenProfitAmount?.apply {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: run {
            dest.writeInt(0)
        }
        tokenProfitPrice?.apply {
            dest.writeInt(1)
            dest.writeInt(tokenProfitPrice.size)
            tokenProfitPrice.forEach {
                dest.writeString(it.key)
                dest.writeDouble(it.value)
            }
        } ?: run {
            dest.writeInt(0)
        }
        safety?.apply {
            dest.writeInt(1)
            dest.writeDouble(this)
        } ?: run {
            dest.writeInt(0)
        }
        safetyScore?.apply {
            dest.writeInt(1)
            dest.writeInt(safetyScore.size)
            safetyScore.forEach {
                // Each element uses SafetyModel's own writeToParcel, paired with
                // SafetyModel.CREATOR on the reading side.
                it.writeToParcel(dest, flags)
            }
        } ?: run {
            dest.writeInt(0)
        }
    }

    override fun toString(): String {
        return "EarnPoolModel(id=$id, name=$name, desc=$desc, logo=$logo, poolToken=$poolToken, apy=$apy, blockchain=$blockchain, balance=$balance, balancePrice=$balancePrice, lockup=$lockup, tokenProfitAmount=$tokenProfitAmount, tokenProfitPrice=$tokenProfitPrice, safety=$safety, safetyScore=$safetyScore)"
    }


    /**
     * Android looks up this CREATOR to rebuild instances, including whole arrays of them, from a
     * parcel.
     */
    companion object CREATOR : Parcelable.Creator<EarnPoolModel> {
        override fun createFromParcel(parcel: Parcel): EarnPoolModel {
            return EarnPoolModel(parcel)
        }

        override fun newArray(size: Int): Array<EarnPoolModel?> {
            return arrayOfNulls(size)
        }
    }


}
