package app.onboarding.model

/**
 * View types of the onboarding connection list (ListItemAdapter): the universal (QR) row, a
 * connection row, and the load-more marker at the end of a full page.
 */
enum class ItemTypes(val type: Int) {
    Universal(0),
    Item(1),
    LoadMore(2)
}
