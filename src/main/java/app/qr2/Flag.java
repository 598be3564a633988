package app.qr2;

/**
 * Two distinct marker instances with no fields, told apart only by identity.
 */
public final class Flag {

    public static final Flag horizontal;

    public static final Flag vertical;

    static {
        // No equals is defined, so horizontal and vertical differ only by reference.
        Flag flag = new Flag();
        horizontal = flag;
        Flag flag2 = new Flag();
        vertical = flag2;
    }
}
