package app.ui

/**
 * FilterPopupWindow's filter-label constructor keeps it as its
 * callback, and app.list.ClickHandler kind 9 runs it as a Function0 when the label is tapped.
 */
typealias PopupCallback = () -> Unit
