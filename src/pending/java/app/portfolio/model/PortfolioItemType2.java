package app.portfolio.model;

import entries.EnumEntries;

import appwidget.util.WidgetUtils;

/**
 * Item and shimmer view type codes. ShimmerItem reports SHIMMER, code 1.
 */
public enum PortfolioItemType2 {
    ITEM(0),
    SHIMMER(1);

    private static final EnumEntries $ENTRIES = WidgetUtils.enumEntries(values());
    public static final PortfolioItemType2Companion Companion = new PortfolioItemType2Companion();
    private final int type;

    private PortfolioItemType2(int i) {
        this.type = i;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getType() {
        return this.type;
    }
}
