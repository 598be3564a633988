/*
 * Whether labels sit outside or inside the chart; XAxis defaults to OUTSIDE_CHART.
 */
package chart.components;

public enum InsideOutsidePosition {
  OUTSIDE_CHART,
  INSIDE_CHART
}
