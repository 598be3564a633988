package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A CREATOR that reads the fields in the order the model's writeToParcel writes them. The rest read
 * through the app.portfolio.analytics.AnalyticsModelCreator(kind).
 */
inline fun <reified T> parcelCreator(crossinline read: (Parcel) -> T): Parcelable.Creator<T> =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(parcel: Parcel): T = read(parcel)
        override fun newArray(size: Int): Array<T?> = arrayOfNulls(size)
    }

/** A list written as its count followed by that many items. */
fun <T> Parcel.readCountedList(creator: Parcelable.Creator<T>): ArrayList<T> =
    readInt().let { count -> ArrayList<T>(count).apply { repeat(count) { add(creator.createFromParcel(this@readCountedList)) } } }

/** A nullable item written as a 0/1 flag, then the item when 1. */
fun <T> Parcel.readFlagged(creator: Parcelable.Creator<T>): T? = if (readInt() == 0) null else creator.createFromParcel(this)
