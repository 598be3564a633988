/*
 * A list row model for an exchange header: it carries a nullable name and icon and reports
 * PriveLiaItemType.Header's type through ListItem.
 */
package app.privelia

import app.analytics.ListItem

class PriveLiaHeader(
    val exchangeName: String?,
    val priveLiaIcon: String?
) : ListItem {

    override fun getItemType(): Int = PriveLiaItemType.Header.type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PriveLiaHeader &&
                exchangeName == other.exchangeName &&
                priveLiaIcon == other.priveLiaIcon
    }

    override fun hashCode(): Int {
        var result = exchangeName?.hashCode() ?: 0
        result = result * 31 + (priveLiaIcon?.hashCode() ?: 0)
        return result
    }

    /**
     * The printed label is PriveLiaHeaderModel rather than the class name.
     */
    override fun toString(): String =
        "PriveLiaHeaderModel(exchangeName=$exchangeName, priveLiaIcon=$priveLiaIcon)"
}
