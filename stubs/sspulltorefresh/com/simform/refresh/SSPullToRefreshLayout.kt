/*
 * Stand-in for SSPullToRefreshLayout of Simform's SSPullToRefresh library (served only by JitPack,
 * not Maven Central): the members this app calls. A pull down on the content, while the content
 * cannot scroll further up, shows the refresh view and calls the OnRefreshListener once;
 * setRefreshing(false) hides it again.
 */
package com.simform.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

open class SSPullToRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private var listener: OnRefreshListener? = null
    private val refreshView: View = ProgressBar(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var pulling = false

    var isRefreshing = false
        private set

    init {
        refreshView.visibility = View.GONE
        addView(refreshView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL))
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    fun setRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
        refreshView.visibility = if (refreshing) View.VISIBLE else View.GONE
        if (refreshing) refreshView.bringToFront()
    }

    private var refreshEnabled = true

    fun setRefreshEnabled(enabled: Boolean) {
        refreshEnabled = enabled
    }

    fun isRefreshEnabled() = refreshEnabled

    fun setRefreshViewParams(params: ViewGroup.LayoutParams) {
        refreshView.layoutParams = LayoutParams(params.width, params.height, android.view.Gravity.CENTER_HORIZONTAL)
    }

    /** The content: the first child that is not the refresh view. */
    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== refreshView }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || !refreshEnabled || isRefreshing || content()?.canScrollVertically(-1) == true) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; pulling = false }
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop) pulling = true
        }
        return pulling
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            // a pull that began on content taking no touches comes here without being intercepted
            MotionEvent.ACTION_MOVE -> if (refreshEnabled && !isRefreshing && event.y - downY > touchSlop) pulling = true
            MotionEvent.ACTION_UP -> if (pulling) {
                pulling = false
                if (event.y - downY > touchSlop * 4) {
                    setRefreshing(true)
                    listener?.onRefresh()
                }
            }
            MotionEvent.ACTION_CANCEL -> pulling = false
        }
        return pulling || super.onTouchEvent(event)
    }
}
