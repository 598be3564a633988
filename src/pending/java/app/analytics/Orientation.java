package app.analytics;

import enums.EnumEntries;
import appwidget.util.WidgetUtils;

/**
 * Declaration order fixes the ordinals; OrientationSwitchMap maps them to case numbers.
 */
public enum Orientation {
    HORIZONTAL,
    VERTICAL;

    /**
     * Built once from values() and shared by every getEntries call.
     */
    private static final EnumEntries $ENTRIES = WidgetUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
