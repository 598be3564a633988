package app.ui.misc

/**
 * Written from GasSettingHierarchyListener: the mark of a GasSettingGroup's child that the group registers
 * (GasSettingItem).
 */
interface GasSettingChild
