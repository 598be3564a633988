/*
 * A FrameLayout with only the three-argument constructor, which passes all arguments to the
 * superclass unchanged.
 */
package app.fenmetix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class CustomFrameLayout extends FrameLayout {
    public CustomFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
