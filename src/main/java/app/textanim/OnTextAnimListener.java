package app.textanim;

/**
 * Hears the end of an {@link AnimatedTextView}'s text change (its setAnimationListener takes one).
 */
public interface OnTextAnimListener {
  void onAnimationEnd();
}
