package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

/**
 * Bọc một view con có thể cuộn nằm bên trong [ViewPager2]: khi view con còn cuộn được theo hướng của [ViewPager2],
 * [ViewPager2] bị ngăn không cho chặn sự kiện chạm.
 */
class NestedScrollableHost : FrameLayout {

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    private val child: View? get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Negates the sign of delta, so a negative delta (finger moving left or up) asks whether the
     * child can still scroll toward positive positions. Direction 0 is horizontal and 1 is
     * vertical, matching ViewPager2 orientations. Any other value throws, and with no child it
     * returns false.
     */
    fun canScroll(delta: Float, direction: Int): Boolean {
        val sign = -delta.sign.toInt()
        return when (direction) {
            0 -> child?.canScrollHorizontally(sign) ?: false
            1 -> child?.canScrollVertically(sign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        // Always returns the FrameLayout result. This view only toggles whether ancestors may
        // intercept and never claims the gesture itself.
        return super.onInterceptTouchEvent(e)
    }

    private fun handleInterceptTouchEvent(e: MotionEvent) {
        // Outside any ViewPager2 nothing is changed.
        val orientation = parentViewPager?.orientation ?: return

        // Kiểm tra xem có thể cuộn con theo hướng của ViewPager2 không
        if (!canScroll(-1f, orientation) && !canScroll(1f, orientation)) {
            // A child that cannot scroll either way along the pager axis leaves ancestors free to
            // take the gesture.
            return
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            initialX = e.x
            initialY = e.y
            // Ancestors are blocked from the first touch until a move decides the direction.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            val dx = e.x - initialX
            val dy = e.y - initialY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // Giải quyết mối quan hệ dọc và ngang
            val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
            val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

            // Nothing changes within touch slop. Halving the pager-axis delta means the pager axis
            // wins only if the motion along it is more than twice the other. For example, with a
            // horizontal pager, dx=30 and dy=20 give 15 against 20, so the motion counts as
            // vertical.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Cho phép bố mẹ bị chặn
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Ngăn cha mẹ chặn nếu con có thể tự cuộn
                    if (canScroll(if (isVpHorizontal) dx else dy, orientation)) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * Walks up the parent chain on every access and returns null when no ancestor is a ViewPager2.
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }
}
