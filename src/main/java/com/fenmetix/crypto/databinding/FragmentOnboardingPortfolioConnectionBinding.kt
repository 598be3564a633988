/*
 * Builds the onboarding connections screen's binding. The companion inflate creates the tree and
 * passes the LinearLayout root and three of its children to the constructor. The property
 * initialisers then look up the other two views by id, so every view comes from that same root.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.search_bar.CSSearchView

/** View binding of res/layout/fragment_onboarding_portfolio_connection.xml (FragmentBindingInflater builds it). */
class FragmentOnboardingPortfolioConnectionBinding(
    val rootView: LinearLayout,
    val loadingOnboardingPortfolios: FrameLayout,
    val rvOnboardingPortfolios: RecyclerView,
    val tvOnboardingPortfolioConnectionTitle: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    /** The view that takes the focus when the info text leaves (app.onboarding.OnboardingTransitionListener). */
    val focusTarget: View = rootView.findViewById(R.id.focusTarget)

    /** The search bar over the list (app.news.CallbackDispatcher kind 6). */
    val searchViewOnboardingPortfolios: CSSearchView = rootView.findViewById(R.id.searchViewOnboardingPortfolios)

    /**
     * The class's only factory.
     */
    companion object {
        fun inflate(inflater: LayoutInflater): FragmentOnboardingPortfolioConnectionBinding {
            // With a null parent, the root's layout_* attributes produce no layout params, so
            // whoever adds the view sets them. The cast throws if the layout's root is not a
            // LinearLayout.
            val root = inflater.inflate(R.layout.fragment_onboarding_portfolio_connection, null, false) as LinearLayout
            // The argument order must match the constructor, which takes the loading frame, then
            // the list, then the title.
            return FragmentOnboardingPortfolioConnectionBinding(root, root.findViewById(R.id.loadingOnboardingPortfolios),
                root.findViewById(R.id.rvOnboardingPortfolios), root.findViewById(R.id.tvOnboardingPortfolioConnectionTitle))
        }
    }
}
