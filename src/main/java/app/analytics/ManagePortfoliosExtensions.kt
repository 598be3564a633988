package app.analytics

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// app.analytics extension functions (ExtensionsKt) the manage-portfolios screens call; Extensions.kt holds the others.

/** Runs [action] on each click of the view. */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/** Runs [action] with the page the pager settles on. */
fun ViewPager2.onPageSelected(action: (Int) -> Unit) = registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = action(position)
})

/**
 * A swipe must travel [multiplier] times the usual distance before the pager turns the page (the
 * touch slop of its inner RecyclerView is raised), so lists inside the pages keep small drags.
 */
fun ViewPager2.setPagerScrollMultiplier(multiplier: Int) {
    val recyclerView = getChildAt(0) as? RecyclerView ?: return
    val field = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
    field.setInt(recyclerView, field.getInt(recyclerView) * multiplier)
}

/** Runs [block] while the fragment's view exists (cancelled when it goes). */
fun Fragment.launchOnLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch(block = block)
