/*
 * Builds the coin-selection onboarding binding without generated inflate code. The layout is
 * inflated unattached, seven required children are found by id, and the root and all seven are
 * passed to the binding constructor. A missing child throws a NullPointerException carrying its
 * resource name, so the layout and these lookups must stay in step. Adding a view to the binding
 * means adding a lookup here and an argument below.
 */
package app.onboarding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.search_bar.CSSearchView

object CoinSelectionBindingInflater : (LayoutInflater) -> FragmentOnboardingCoinSelectionBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentOnboardingCoinSelectionBinding {
        // With no parent, the inflater applies none of the XML root's layout params; the caller
        // attaches the returned root itself.
        val root = layoutInflater.inflate(R.layout.fragment_onboarding_coin_selection, null, false)
        // Throws ClassCastException if the layout's root is changed from ConstraintLayout.
        val rootView = root as ConstraintLayout
        // Each lookup's type argument becomes a cast on assignment, so a view of a different class
        // in the XML throws ClassCastException here rather than a NullPointerException.
        val btnOnboardingCoinSelectAll = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btnOnboardingCoinSelectAll)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.btnOnboardingCoinSelectAll)
            )
        val btnOnboardingCoinsStartTracking = ViewBindings.findChildViewById<AppCompatButton>(root, R.id.btnOnboardingCoinsStartTracking)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.btnOnboardingCoinsStartTracking)
            )
        val loadingOnboardingCoins = ViewBindings.findChildViewById<FrameLayout>(root, R.id.loadingOnboardingCoins)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.loadingOnboardingCoins)
            )
        val emptyStateview = ViewBindings.findChildViewById<EmptyStateView>(root, R.id.emptyStateview)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.emptyStateview)
            )
        val rvOnboardingCoins = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rvOnboardingCoins)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.rvOnboardingCoins)
            )
        val searchViewOnboardingCoins = ViewBindings.findChildViewById<CSSearchView>(root, R.id.searchViewOnboardingCoins)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.searchViewOnboardingCoins)
            )
        val tvInoberdingCoinSelectInfo = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvInoberdingCoinSelectInfo)
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                    root.resources.getResourceName(R.id.tvInoberdingCoinSelectInfo)
            )
        // Arguments are positional and must follow the binding constructor's order. Two of them
        // are AppCompatButtons, so swapping those would still compile and wire the wrong button.
        return FragmentOnboardingCoinSelectionBinding(
            rootView,
            btnOnboardingCoinSelectAll,
            btnOnboardingCoinsStartTracking,
            loadingOnboardingCoins,
            emptyStateview,
            rvOnboardingCoins,
            searchViewOnboardingCoins,
            tvInoberdingCoinSelectInfo
        )
    }
}
