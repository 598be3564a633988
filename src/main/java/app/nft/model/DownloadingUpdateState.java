/*
 * Two shared instances, first and second, of a class with no fields, so only their identity tells
 * them apart.
 */
package app.nft.model;

public final class DownloadingUpdateState extends DownloadUpdateState {
    public static final DownloadingUpdateState first = new DownloadingUpdateState();
    public static final DownloadingUpdateState second = new DownloadingUpdateState();
}
