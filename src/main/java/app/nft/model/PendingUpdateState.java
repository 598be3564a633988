/*
 * Two shared instances, first and second, of a class with no fields that extends UpdateState.
 */
package app.nft.model;

public final class PendingUpdateState extends UpdateState {
    public static final PendingUpdateState first = new PendingUpdateState();
    public static final PendingUpdateState second = new PendingUpdateState();
}
