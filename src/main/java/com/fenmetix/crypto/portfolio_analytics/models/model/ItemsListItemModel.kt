/*
 * Models a list row with index text, an optional icon and subtitle, a value in raw and formatted
 * form, a color flag and nested FieldModel rows, reporting its view type through getItemType and
 * parceling itself field by field. Nested fields are written and read by FieldModel itself, so any
 * change to FieldModel's parcel layout also changes this one's.
 */
package com.fenmetix.crypto.portfolio_analytics.models.model

import android.os.Parcel
import android.os.Parcelable

import com.fenmetix.crypto.base.model.IModel

import app.analytics.ListItem

import app.portfolio.analytics.ItemsListItemType

data class ItemsListItemModel(
    val indexText: String,
    val icon: String?,
    val title: String,
    val subtitle: String?,
    val value: String,
    val applyValueColor: Boolean,
    val formattedValue: String,
    val fields: List<FieldModel>
) : Parcelable, IModel, ListItem {

    override fun getItemType(): Int {
        // Reports the ITEMS_LIST_ITEM code whatever the row's contents.
        return ItemsListItemType.ITEMS_LIST_ITEM.type
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(indexText)
        parcel.writeString(icon)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(value)
        parcel.writeInt(if (applyValueColor) 1 else 0)
        parcel.writeString(formattedValue)
        // The list is written as its size followed by each field
        parcel.writeInt(fields.size)
        for (field in fields) {
            field.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemsListItemModel> {
        override fun createFromParcel(parcel: Parcel): ItemsListItemModel {
            // icon and subtitle keep nulls while the other strings fall back to empty, and the
            // count read first sets how many FieldModel entries are read.
            return ItemsListItemModel(
                parcel.readString().orEmpty(),
                parcel.readString(),
                parcel.readString().orEmpty(),
                parcel.readString(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0,
                parcel.readString().orEmpty(),
                List(parcel.readInt()) { FieldModel.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<ItemsListItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
