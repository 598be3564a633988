/*
 * The label placements a YAxis can hold in its labelPosition field.
 */
package chart.components;

public enum YAxisLabelPosition {
  TOP,
  BOTTOM,
  BOTH_SIDED,
  TOP_INSIDE,
  BOTTOM_INSIDE
}
