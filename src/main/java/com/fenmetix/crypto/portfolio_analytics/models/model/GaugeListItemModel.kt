/*
 * Describes one gauge list row: percent, title, tab and total text, an assets flag and count, a
 * color, icons and portfolio assets. writeToParcel emits the scalars and each list as a count
 * followed by its elements, and createFromParcel reads them back in the same order, handing list
 * elements to their own creators.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel

data class GaugeListItemModel(
    val formattedPercent: String,
    val title: String,
    val tab: String,
    val formattedTotal: String,
    val showAssets: Boolean,
    val assetsCount: String,
    val icons: List<GaugeListItemIcon>,
    val color: Int,
    val elements: List<PortfolioAssetModel>
) : GaugeBaseDataModel {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formattedPercent)
        parcel.writeString(title)
        parcel.writeString(tab)
        parcel.writeString(formattedTotal)
        parcel.writeInt(if (showAssets) 1 else 0)
        parcel.writeString(assetsCount)
        // Lists are written as their size followed by each element
        parcel.writeInt(icons.size)
        for (icon in icons) {
            // Icons go in without a type tag, so the reader must use GaugeListItemIcon's creator
            // directly; two icons write 2, then symbol and url twice.
            icon.writeToParcel(parcel, flags)
        }
        parcel.writeInt(color)
        parcel.writeInt(elements.size)
        for (element in elements) {
            element.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GaugeListItemModel> {
        override fun createFromParcel(parcel: Parcel): GaugeListItemModel {
            // Kotlin evaluates arguments left to right, so each list's count is read just before
            // its elements; parcelableCreator looks up PortfolioAssetModel's Parcelable creator.
            return GaugeListItemModel(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                List(parcel.readInt()) { GaugeListItemIcon.CREATOR.createFromParcel(parcel) },
                parcel.readInt(),
                List(parcel.readInt()) { parcelableCreator<PortfolioAssetModel>().createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<GaugeListItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
