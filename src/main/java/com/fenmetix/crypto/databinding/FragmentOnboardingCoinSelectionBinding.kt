/*
 * Every view arrives through the constructor except focusTarget, which is found by id inside
 * rootView when the binding is built. The root must therefore already hold the whole inflated
 * tree. Callers reach the root through the ViewBinding contract and the children through plain
 * properties.
 */
package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

/** View binding of res/layout/fragment_onboarding_coin_selection.xml (CoinSelectionBindingInflater builds it). */
class FragmentOnboardingCoinSelectionBinding(
    val rootView: ConstraintLayout,
    val btnOnboardingCoinSelectAll: AppCompatButton,
    val btnOnboardingCoinsStartTracking: AppCompatButton,
    val loadingOnboardingCoins: FrameLayout,
    val emptyStateview: EmptyStateView,
    val rvOnboardingCoins: RecyclerView,
    val searchViewOnboardingCoins: CSSearchView,
    val tvInoberdingCoinSelectInfo: AppCompatTextView
) : ViewBinding {
    /**
     * The inferred return type is ConstraintLayout, not View.
     */
    override fun getRoot() = rootView

    /** The view that takes the focus when the info text leaves (app.onboarding.OnboardingTransitionListener kind 0). */
    val focusTarget: View = rootView.findViewById(com.fenmetix.crypto.R.id.focusTarget)
}
