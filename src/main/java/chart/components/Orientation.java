package chart.components;

/**
 Orientation, either horizontal or vertical.
 */
public enum Orientation {
  /**
   * Only two values, so checking for HORIZONTAL covers the other case.
   */
  HORIZONTAL,
  VERTICAL
}
