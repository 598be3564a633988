/*
 * Three referral states, with entries built once from values() for Kotlin-style iteration.
 */
package loyalty;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReferralStatus {
    EARNED, INVITED, PENDING;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
