/*
 * Binds one connection row, whose LinearLayout root is also exposed under its own name. The
 * companion inflate finds the icon, the name and the coming-soon label by id.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of res/layout/item_onboarding_portfolio.xml: a connection row of onboarding's connection list. */
class ItemOnboardingPortfolioBinding(
    val layoutOnboardingPortfolio: LinearLayout,
    val ivOnboardingPortfolioIcon: ImageView,
    val tvOnboardingPortfolioName: TextView,
    val tvConnectionPortfolioComingSoon: TextView
) : ViewBinding {
    override fun getRoot() = layoutOnboardingPortfolio

    companion object {
        fun inflate(inflater: LayoutInflater): ItemOnboardingPortfolioBinding {
            // With no parent, the root's layout_* attributes yield no layout params. The cast
            // throws unless the root is a LinearLayout.
            val root = inflater.inflate(R.layout.item_onboarding_portfolio, null, false) as LinearLayout
            return ItemOnboardingPortfolioBinding(root, root.findViewById(R.id.ivOnboardingPortfolioIcon),
                root.findViewById(R.id.tvOnboardingPortfolioName), root.findViewById(R.id.tvConnectionPortfolioComingSoon))
        }
    }
}
