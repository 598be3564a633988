/*
 * A list row model for one pair. It holds an already formatted title and price, a check-mark flag,
 * the optional PriveLia model and the header the row belongs to, and it reports
 * PriveLiaItemType.Item's type through ListItem.
 */
package app.privelia

import app.analytics.ListItem
import com.fenmetix.crypto.models.PriveLia

class PriveLiaListItem(
    val pairTitle: String,
    val formattedPrice: String,
    val showCheck: Boolean,
    val pair: PriveLia?,
    val header: PriveLiaHeader?
) : ListItem {

    override fun getItemType(): Int = PriveLiaItemType.Item.type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaListItem &&
                pairTitle == other.pairTitle &&
                formattedPrice == other.formattedPrice &&
                showCheck == other.showCheck &&
                pair == other.pair &&
                header == other.header
    }

    /**
     * Both equality and the hash include the header, so identical pairs under different headers
     * count as different rows.
     */
    override fun hashCode(): Int {
        var result = pairTitle.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        result = 31 * result + showCheck.hashCode()
        result = 31 * result + (pair?.hashCode() ?: 0)
        result = 31 * result + (header?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PriveLiaListItemModel(pairTitle=$pairTitle, formattedPrice=$formattedPrice, showCheck=$showCheck, pair=$pair, header=$header)"
}
