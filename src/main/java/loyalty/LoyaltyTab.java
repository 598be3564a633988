/*
 * Loyalty tabs, each pairing a position index with a lowercase string key. entries exposes the
 * constants as a Kotlin EnumEntries list, built once from values().
 */
package loyalty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoyaltyTab {
    /**
     * The indices follow declaration order from 0 to 2, so each tabIndex matches its ordinal.
     */
    TAB_QUESTS(0, "quests"),
    TAB_REFERRALS(1, "referrals"),
    TAB_REWARDS(2, "rewards");

    public static final LoyaltyTabCompanion Companion = new LoyaltyTabCompanion();
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int tabIndex;
    private final String tab;

    LoyaltyTab(int i, String str) {
        this.tabIndex = i;
        this.tab = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getTab() {
        return this.tab;
    }

    public final int getTabIndex() {
        return this.tabIndex;
    }
}
