package app.ui.misc

/**
 * The mark of a GasSettingGroup's child that the group registers (GasSettingItem), as GasSettingHierarchyListener
 * reads it.
 */
interface GasSettingChild
