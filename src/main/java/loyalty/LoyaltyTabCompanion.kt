package loyalty

/** [LoyaltyTab.Companion]: the tab a pager position shows (the quests tab for a position no tab has). */
class LoyaltyTabCompanion {
    fun fromPosition(position: Int): LoyaltyTab =
        LoyaltyTab.values().firstOrNull { it.tabIndex == position } ?: LoyaltyTab.TAB_QUESTS
}
