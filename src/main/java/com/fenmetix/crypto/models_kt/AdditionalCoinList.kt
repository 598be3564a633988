/*
 * Holds a titled, typed list of coins that can be passed between Android components through a
 * Parcel or parsed from a JSON string with Moshi. writeToParcel and CREATOR must stay in step:
 * title, type, a 0/1 presence flag, then the count and each coin in order.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.util.realm.a as RealmJsonAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
class AdditionalCoinList(
	var title: String,
	var type: String,
	var coins: List<Coin>?,
): Parcelable {
	override fun describeContents() : Int = 0

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(title)
		parcel.writeString(type)
		// A null list writes only the 0 flag, so reading yields null, while an empty list writes 1
		// and then a size of 0.
		if (coins == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(coins!!.size)
			for (i in coins!!.indices) {
				parcel.writeParcelable(coins!![i], flags)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<AdditionalCoinList> {
			override fun createFromParcel(parcel: Parcel) = AdditionalCoinList(
				title = parcel.readString()!!,
				type = parcel.readString()!!,
				coins = if (parcel.readInt() == 0) {
					null
				} else {
					val size = parcel.readInt()
					buildList {
						repeat(times = size) {
							// Each coin is read with this class's loader, and `!!` throws if a
							// null coin comes back.
							add(element = parcel.readParcelable(AdditionalCoinList::class.java.classLoader)!!)
						}
					}
				},
			)

			override fun newArray(size: Int) = arrayOfNulls<AdditionalCoinList?>(size = size)
		}

		@FromJson
		fun fromJsonString(pJsonString: String): AdditionalCoinList? {
			// Only JsonDataException becomes null here; any other exception reaches the caller.
			return try {
				// A new Moshi instance is built on every call, and the reflection factory goes
				// last so the added adapter is tried before it.
				val moshi = Moshi.Builder()
						.addLast(KotlinJsonAdapterFactory())
						.add(RealmJsonAdapter())
						.build()
				val jsonAdapter: JsonAdapter<AdditionalCoinList> =
						moshi.adapter(AdditionalCoinList::class.java)

				jsonAdapter.fromJson(pJsonString)
			} catch (pE: JsonDataException) {
				pE.printStackTrace()
				null
			}
		}
	}
}
