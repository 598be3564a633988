/*
 * Maps each CheckState ordinal to a case number (UNCHECKED 1, SEMI_CHECKED 2, CHECKED 3) in a
 * table built once at class initialization. Slots for unlisted or missing constants stay 0.
 */
package app.checkstate;

import report.tax.model.CheckState;

public abstract class CheckStateSwitchMaps {
    public static final int[] $SwitchMap$checkbox$CheckState;

    static {
        int[] stateMap = new int[CheckState.values().length];
        try {
            stateMap[CheckState.UNCHECKED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[CheckState.SEMI_CHECKED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMap[CheckState.CHECKED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$checkbox$CheckState = stateMap;
    }
}
