/*
 * Maps Orientation ordinals to case numbers: VERTICAL to 1 and HORIZONTAL to 2; a constant missing
 * at run time leaves its slot at 0.
 */
package app.analytics;

public abstract class OrientationSwitchMap {
    public static final int[] $SwitchMap$analytics$Orientation;

    static {
        int[] ordinals = new int[Orientation.values().length];
        try {
            ordinals[Orientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Orientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$analytics$Orientation = ordinals;
    }
}
