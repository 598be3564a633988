package app.bindings

import com.google.android.material.appbar.AppBarLayout

// The other tags (the exit-strategy portfolio's header, LorreVikPortfolioFragment) wait in
// AppBarOffsetListener.2.kt (pending); move that branch back into this when once it compiles.
/**
 * Tag 0 serves a collapsing toolbar state; any other tag assumes an LorreVikPortfolioFragment
 * target.
 */
public class AppBarOffsetListener(val target: Any, val tag: Int) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when (tag) {
            0 -> {
                val state = target as CollapsingToolbarState
                // The work is posted to the app bar rather than done inline, so it runs on a later
                // UI pass with the offset captured here.
                appBarLayout.post(DispatchRunnable(verticalOffset, appBarLayout, state))
            }

            else -> {}
        }
    }
}
