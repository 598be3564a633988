/*
 * A list item that also exposes an integer position.
 */
package app.ads2

import price.ListItem

interface ListAdPosition : ListItem {
    val position: Int
}
