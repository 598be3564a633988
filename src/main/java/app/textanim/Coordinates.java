package app.textanim;

/** Mutable pair of integer coordinates. */
public final class Coordinates {
  /**
   * Both fields start at 0, and any holder may reassign them.
   */
  public int x,y;
}
