/*
 * A LoyaltyItem subtype whose only state is a claimed flag that cannot change.
 */
package loyalty;

public final class ShowMoreItem extends LoyaltyItem {

    public final boolean claimed;

    public ShowMoreItem(boolean claimed) {
        this.claimed = claimed;
    }

}
