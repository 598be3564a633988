/*
 * Two shared instances, first and second, of a class with no fields, so only their identity tells
 * them apart.
 */
package app.nft.model;

public final class InstallingUpdateState extends InstallUpdateState {
    public static final InstallingUpdateState first = new InstallingUpdateState();
    public static final InstallingUpdateState second = new InstallingUpdateState();
}
