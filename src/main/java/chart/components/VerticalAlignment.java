package chart.components;

/**
 Vertical alignment, determines which side should be used for positioning.
 */
public enum VerticalAlignment {
  /**
   * The declaration order is top to bottom, and ordinal() follows that order.
   */
  TOP,
  CENTER,
  BOTTOM
}
