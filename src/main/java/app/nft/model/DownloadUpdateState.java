/*
 * An abstract base type with no members; DownloadingUpdateState extends it.
 */
package app.nft.model;

public abstract class DownloadUpdateState {
}
