/*
 * Parcelable titled group of discover items, usable as a list item.
 */
package com.fenmetix.crypto.discover.model

import app.analytics.ListItem
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DiscoverGroupModel(
    val type: String,
    val title: String,
    val items: List<DiscoverItemModel>
) : Parcelable, ListItem {

    /**
     * Every group reports the Header type, whatever its type string holds.
     */
    override fun getItemType(): Int {
        return DiscoverSectionItemType.Header.type
    }
}
