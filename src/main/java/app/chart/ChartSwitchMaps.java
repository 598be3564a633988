/*
 * Builds lookup tables that turn each Orientation, HorizontalAlignment and VerticalAlignment
 * constant, by its ordinal, into a small case number for switch code. All three are filled once
 * during class initialization, and a slot that is never set stays 0.
 */
package app.chart;

import chart.components.HorizontalAlignment;
import chart.components.Orientation;
import chart.components.VerticalAlignment;

public abstract class ChartSwitchMaps {
    /**
     * Sized by its initializer, which runs before the static block fills it.
     */
    public static final int[] $SwitchMap$chartlayout$Orientation = new int[Orientation.values().length];
    public static final int[] $SwitchMap$chartlayout$HorizontalAlignment;
    public static final int[] $SwitchMap$chartlayout$VerticalAlignment;

    static {
        // Each entry has its own catch, so a constant absent at run time leaves its slot 0 and the
        // remaining entries still load.
        try {
            $SwitchMap$chartlayout$Orientation[Orientation.VERTICAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$chartlayout$Orientation[Orientation.HORIZONTAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$chartlayout$HorizontalAlignment = new int[HorizontalAlignment.values().length];
        try {
            $SwitchMap$chartlayout$HorizontalAlignment[HorizontalAlignment.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$chartlayout$HorizontalAlignment[HorizontalAlignment.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$chartlayout$HorizontalAlignment[HorizontalAlignment.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$chartlayout$VerticalAlignment = new int[VerticalAlignment.values().length];
        try {
            $SwitchMap$chartlayout$VerticalAlignment[VerticalAlignment.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$chartlayout$VerticalAlignment[VerticalAlignment.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
