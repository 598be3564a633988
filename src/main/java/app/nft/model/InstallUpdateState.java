/*
 * An abstract base type with no members; InstallingUpdateState extends it.
 */
package app.nft.model;

public abstract class InstallUpdateState {
}
