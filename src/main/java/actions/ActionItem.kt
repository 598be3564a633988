package actions

// shared_ui s52: written from its caller, app.list.ClickHandler type 7 (a tap on the item's view runs [onClick]).
// No file constructs one yet.
class ActionItem(val onClick: () -> Unit)
