package chart.components;

/**
 * Side of the chart, either LEFT or RIGHT.
 */
public enum AxisDependency {
  /**
   * Passed to XAxis at construction and fixed there, because that field is final.
   */
  LEFT,
  RIGHT
}
