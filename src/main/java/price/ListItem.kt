package price

/** A row of a mixed list (coins, list ads, coin ads): its [type] picks the row's layout. */
interface ListItem {
    val type: ListItemType
}
