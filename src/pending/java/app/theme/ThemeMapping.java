/*
 * Builds a table from ThemeStyle ordinals to switch case numbers: Dark gives 1, Light 2 and
 * Transparent 3. Any other ordinal stays 0. Each store sits in its own try block, so if a constant
 * is absent at run time only that entry stays 0.
 */
package app.theme;

import app.appearance.ThemeStyle;

public abstract class ThemeMapping {

    // Maps ThemeStyle ordinals to switch case indices.
    public static final int[] $SwitchMap$app$appearance$ThemeStyle;

    static {
        int[] mapping = new int[ThemeStyle.values().length];
        try {
            mapping[ThemeStyle.Dark.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeStyle.Light.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[ThemeStyle.Transparent.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$appearance$ThemeStyle = mapping;
    }
}
