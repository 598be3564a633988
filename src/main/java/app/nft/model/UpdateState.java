/*
 * An abstract base type with no members; PendingUpdateState extends it.
 */
package app.nft.model;

public abstract class UpdateState {
}
