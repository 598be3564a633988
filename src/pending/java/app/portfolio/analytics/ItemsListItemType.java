package app.portfolio.analytics;

import enums.EnumEntries;
import appwidget.util.WidgetUtils;

public enum ItemsListItemType {
    LOADING(0),
    ITEMS_LIST_ITEM(1);

    private static final EnumEntries $ENTRIES = WidgetUtils.enumEntries(values());
    public static final HeaderBinding Companion = new HeaderBinding();
    private final int type;

    ItemsListItemType(int type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
