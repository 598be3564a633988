/*
 * Lays out a 400x800 FrameLayout with one 200x100 child and drives the predictive-back helpers at
 * full progress. ShrinkBackAnimator must scale the parent down from its bottom edge, counter-scale
 * the child, and return everything to 1 through its reset animator. SlideBackAnimator must scale
 * around the edge given by its gravity, and leave a view with no size unchanged.
 */
package app.backgesture

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The predictive-back shrink and slide helpers on a laid-out container with one child. */
@RunWith(RobolectricTestRunner::class)
class BackAnimatorsTest {
    /**
     * Exact measure specs followed by layout give the parent a real 400x800 size, which the
     * helpers need for their pivots and scales.
     */
    private fun container(): FrameLayout {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Material3_DayNight)
        val parent = FrameLayout(context)
        parent.addView(View(context), FrameLayout.LayoutParams(200, 100))
        parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 400, 800)
        return parent
    }

    @Test
    fun shrinkScalesDownAndResets() {
        val parent = container()
        val animator = ShrinkBackAnimator(parent)
        animator.applyScaleProgress(1f)
        assertTrue(parent.scaleX < 1f && parent.scaleY < 1f)
        // A pivotY of 800 is the parent's full height, so the shrink is anchored at the bottom
        // edge.
        assertEquals(800f, parent.pivotY, 0f)
        val child = parent.getChildAt(0)
        // The child's scaleY must equal parent.scaleX / parent.scaleY. For example, a parent at
        // 0.9 by 0.95 would give the child about 0.947.
        assertEquals(parent.scaleX / parent.scaleY, child.scaleY, 1e-4f)
        // Starting and then ending the animator jumps it straight to its final values, which must
        // be the unscaled state.
        animator.buildAnimator().apply { start(); end() }
        assertEquals(1f, parent.scaleX, 0f)
        assertEquals(1f, child.scaleY, 0f)
    }

    @Test
    fun slideGrowsOnTheAnchoredEdgeAndSkipsUnlaidViews() {
        val parent = container()
        // Gravity.LEFT grows the view and puts the pivot at x 0. Gravity.RIGHT shrinks it and puts
        // the pivot at the width, 400.
        SlideBackAnimator(parent).applySlideProgress(1f, Gravity.LEFT, true)
        assertTrue(parent.scaleX > 1f)
        assertEquals(0f, parent.pivotX, 0f)
        SlideBackAnimator(parent).applySlideProgress(1f, Gravity.RIGHT, true)
        assertTrue(parent.scaleX < 1f)
        assertEquals(400f, parent.pivotX, 0f)
        // A view with no size yet is left alone.
        val empty = FrameLayout(parent.context)
        // The new layout was never measured or laid out, so its size is 0 and its scale must stay
        // 1.
        SlideBackAnimator(empty).applySlideProgress(1f, Gravity.LEFT, true)
        assertEquals(1f, empty.scaleX, 0f)
    }
}
