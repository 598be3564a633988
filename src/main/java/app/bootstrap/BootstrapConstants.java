package app.bootstrap;

/**
 * defaultValue is always 0 and is assigned in the static block.
 */
public abstract class BootstrapConstants {
    public final static int defaultValue;

    static {
        defaultValue = 0;
        // Touches the class loader while the class is being initialized.
        BootstrapConstants.class.getClassLoader();
    }
}
