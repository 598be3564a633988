package actions

// The item app.list.ClickHandler type 7 handles: a tap on the item's view runs [onClick].
class ActionItem(val onClick: () -> Unit)
