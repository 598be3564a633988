package app.textanim;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text view whose text changes can be animated. */
public abstract class AnimatedTextView extends AppCompatTextView {
  /**
   * Only the three-argument form exists; the style attribute goes straight to AppCompatTextView.
   */
  public AnimatedTextView(Context context, AttributeSet attrs,
                          int defStrAttr) {
    super(context,attrs,defStrAttr);
  }

  /** Sets the listener of the text animation. */
  public abstract void setAnimationListener(OnTextAnimListener listener);

  /** Sets the current animation progress. */
  public abstract void setProgress(float progress);
}
