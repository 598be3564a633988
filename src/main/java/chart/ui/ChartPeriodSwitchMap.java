/*
 * Builds a table from each app.di2.ChartPeriod ordinal to a case number from 1 to 6, so a switch
 * can branch on a small fixed int; for example ONE_WEEK gives 1 and ALL gives 2.
 */
package chart.ui;

import app.di2.ChartPeriod;

/**
 * @see ChartPeriod#ordinal()
 */
public abstract class ChartPeriodSwitchMap {
    /**
     * Sized by the constant count; any slot not set in the static block keeps 0, which matches no
     * case.
     */
    public static final int[] $SwitchMap$app$di2$ChartPeriod = new int[ChartPeriod.values().length];

    static {
        // Each assignment has its own try, so a constant absent at run time leaves only its slot
        // at 0 and the others still fill in.
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.ONE_WEEK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.ALL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.ONE_MONTH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.THREE_MONTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.SIX_MONTH.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$di2$ChartPeriod[ChartPeriod.ONE_YEAR.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
