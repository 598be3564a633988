/*
 * Holds a screen's ConstraintLayout root with its app bar, loader container, empty state and list.
 * Nothing is looked up here, so the caller passes every view.
 */
package com.fenmetix.crypto.databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.widgets.AppActionBar

/**
 * The view binding of res/layout/fragment_exchange_pair.xml, the pair picker (also named
 * databinding.ExchangePairBinding).
 */
class FragmentPriveLiaBinding(
    val rootView: ConstraintLayout,
    val appbarLayout: AppActionBar,
    val containerLoaderPriveLia: FrameLayout,
    val emptyStatePriveLia: EmptyStateView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    /**
     * The return type is narrowed to ConstraintLayout, so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
