package chart.components;

/**
 Horizontal alignment, determines which side should be used for positioning
 */
public enum HorizontalAlignment {
  /**
   * CENTER shares its name with VerticalAlignment.CENTER. Qualify it where both enums are in
   * scope.
   */
  LEFT,
  CENTER,
  RIGHT
}
