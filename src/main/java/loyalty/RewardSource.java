/*
 * Reward sources, each carrying an uppercase text code. entries wraps values() as a Kotlin
 * EnumEntries list created once when the class loads.
 */
package loyalty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RewardSource {
    /**
     * The constant names are mixed case, so getText() differs from name().
     */
    Referral("REFERRAL"),
    Social("SOCIAL"),
    Onboarding("ONBOARDING");

    public static final RewardSourceCompanion Companion = new RewardSourceCompanion();
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String text;

    RewardSource(String str) {
        this.text = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getText() {
        return this.text;
    }
}
