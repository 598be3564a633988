/*
 * Holds one discover entry and flattens it into an Android Parcel and back by hand, so
 * writeToParcel and CREATOR.createFromParcel must stay in lockstep. The four required strings and
 * the nullable image go first, in declaration order. Each optional child then follows, preceded by
 * an int presence flag, and each list also carries its size before its elements. Every element is
 * written through its own type's writeToParcel.
 */
package com.fenmetix.crypto.discover.model

import app.analytics.ListItem
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class DiscoverItemModel(
    val id: String,
    val type: String,
    val title: String,
    val description: String,
    val image: String?,
    val action: DiscoverItemActionModel? = null,
    val portfolios: List<DiscoverPortfolioModel>? = null,
    val detailsFields: List<DiscoverDetailsField>? = null,
    val links: List<DiscoverLinkModel>? = null,
    val expandableFields: List<DiscoverDetailsExpandableField>? = null
) : Parcelable, ListItem {

    /**
     * Returns 0, the value of DiscoverItemType.Item; Loader carries 1.
     */
    override fun getItemType(): Int = DiscoverItemType.Item.type

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(description)
        // image may be null, and the reader reads it back with a plain readString. The four
        // strings before it are force-unwrapped on read, so they must never be written as null.
        parcel.writeString(image)
        // Presence flag: 0 means null, and 1 is followed by the action's own fields. The reader
        // only checks for 0, so any non-zero flag counts as present.
        if (action == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            action.writeToParcel(parcel, flags)
        }
        if (portfolios == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size follows the flag so the reader can build a List of exactly that many
            // elements. For example, two portfolios write 1, 2 and then two portfolio records. An
            // empty list writes 1, 0 and reads back as empty rather than null.
            parcel.writeInt(portfolios.size)
            portfolios.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (detailsFields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(detailsFields.size)
            detailsFields.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (links == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(links.size)
            links.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (expandableFields == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expandableFields.size)
            expandableFields.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * 0 means the flattened data holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The named companion object serves as the static CREATOR that the Parcelable contract looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<DiscoverItemModel> {
        // Reads the fields in the order writeToParcel writes them; a 0 flag marks a null value.
        override fun createFromParcel(parcel: Parcel): DiscoverItemModel {
            val id = parcel.readString()!!
            val type = parcel.readString()!!
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            val image = parcel.readString()
            // parcelableCreator finds the CREATOR of the reified type. Portfolios and links call
            // their companion CREATOR directly, which reaches the same kind of object.
            val action = if (parcel.readInt() == 0) null else parcelableCreator<DiscoverItemActionModel>().createFromParcel(parcel)
            // List(n) runs the lambda n times in order, and each run reads one element from the
            // current parcel position. A count that does not match what was written would shift
            // every later read.
            val portfolios = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                DiscoverPortfolioModel.CREATOR.createFromParcel(parcel)
            }
            val detailsFields = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcelableCreator<DiscoverDetailsField>().createFromParcel(parcel)
            }
            val links = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                DiscoverLinkModel.CREATOR.createFromParcel(parcel)
            }
            val expandableFields = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                parcelableCreator<DiscoverDetailsExpandableField>().createFromParcel(parcel)
            }
            return DiscoverItemModel(
                id, type, title, description, image, action, portfolios, detailsFields, links, expandableFields
            )
        }

        override fun newArray(size: Int): Array<DiscoverItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
