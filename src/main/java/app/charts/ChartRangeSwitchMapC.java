/*
 * Gives each ChartPeriod a case number by ordinal, for example map[ONE_MONTH.ordinal()] reads 4
 * and map[ALL.ordinal()] reads 7. The table is built once in the static block and then only read.
 */
package app.charts;

import chart.model.ChartPeriod;

/** Switch lookup table from chart range to case index. */
public abstract class ChartRangeSwitchMapC {
  public static final int[] $SwitchMap$app$ranges$ChartRange;

  static {
    // Every slot starts at 0; each try below overwrites one slot, and a constant missing at run
    // time leaves its slot 0 without stopping the others.
    int[] map = new int[ChartPeriod.values().length];
    try {
      map[ChartPeriod.ONE_HOUR.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.ONE_DAY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.ONE_WEEK.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.ONE_MONTH.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.THREE_MONTHS.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.ONE_YEAR.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
    try {
      map[ChartPeriod.ALL.ordinal()] = 7;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$app$ranges$ChartRange = map;
  }
}
