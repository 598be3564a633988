/*
 * The two layout directions a chart can have: left-to-right or right-to-left.
 */
package chart.components;

public enum ChartDirection {
  LEFT_TO_RIGHT,
  RIGHT_TO_LEFT
}
