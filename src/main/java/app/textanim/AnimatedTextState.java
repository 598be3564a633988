/*
 * Holds the state for animating a view's text from currentText to nextText. measureCharWidths
 * copies the view's text size, color and typeface into both paints, then refills each width list
 * with one entry per char. The view, both texts, both paints and both lists must be set first.
 */
package app.textanim;

import android.animation.ValueAnimator;
import android.text.TextPaint;

import java.util.ArrayList;

/** Internal state management for animated text rendering. */
public final class AnimatedTextState {
  public AnimatedTextView view;

  public CharSequence currentText, nextText;
  public TextPaint currentPaint, nextPaint;
  public ArrayList charPositions;
  public ArrayList currentCharWidths, nextCharWidths;

  public ValueAnimator animator;
  public float animationProgress, maxWidth, textSize, charSpacing;
  public long duration;
  public int nextLength, currentLength;

  /** Measures character widths and stores their sizes. */
  public final void measureCharWidths() {
    textSize=view.getTextSize();
    // measure all chars in current text
    currentPaint.setTextSize(textSize);
    currentPaint.setColor(view.getCurrentTextColor());
    currentPaint.setTypeface(view.getTypeface());

    // Clearing before the loop keeps entry i matched to char i; an empty text leaves an empty
    // list.
    currentCharWidths.clear();
    for (var i=0; i<currentText.length(); i++) {
      // Each char is measured on its own, so spacing between neighbouring chars is not part of the
      // widths.
      String charStr=String.valueOf(currentText.charAt(i));
      currentCharWidths.add(currentPaint.measureText(charStr));
    }

    // measure all chars in next text
    nextPaint.setTextSize(textSize);
    nextPaint.setColor(view.getCurrentTextColor());
    nextPaint.setTypeface(view.getTypeface());

    nextCharWidths.clear();
    for (var i=0; i<nextText.length(); i++) {
      String charStr=String.valueOf(nextText.charAt(i));
      nextCharWidths.add(nextPaint.measureText(charStr));
    }
  }
}
