package chart.model;

import enums.EnumEntries;
import appwidget.util.WidgetUtils;

public enum ChartType {
    LINE,
    CANDLE;

    /**
     * Built once from values(), so every getEntries call returns this same list.
     */
    private static final EnumEntries<ChartType> entries = WidgetUtils.enumEntries(values());

    public static EnumEntries<ChartType> getEntries() {
        return entries;
    }

}
