package app.ui.selection

/**
 * NetworkSelectionPopup's first constructor keeps the row's
 * selection in its binding slot and reads nothing from it, so only the type is needed.
 */
class SelectionData
