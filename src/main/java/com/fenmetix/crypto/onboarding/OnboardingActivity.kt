package com.fenmetix.crypto.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.holders.BaseActivity
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.ActivityOnboardingBinding
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingInterestsFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import com.fenmetix.crypto.widgets.AppActionBar
import onboarding.OnboardingDestinationListener
import clicks.ClickListener

/**
 * Onboarding's pages (started by the get-started page for a result) on androidx.navigation: interests, then
 * portfolio connection, then coin selection, whose award sheet ends it with "onboarding_finished".
 * OnboardingDestinationListener follows the steps (hides the back action past the start, names the right action).
 * The right action skips (the clicks.ClickListener kind 4): the coin selection ends onboarding with EXTRA_SKIP
 * (signed-out users only), the portfolio connection goes on to the coins.
 */
class OnboardingActivity : BaseActivity() {

    lateinit var binding: ActivityOnboardingBinding
    val actionBar: AppActionBar get() = binding.actionBar
    var isStartDestination = true

    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        actionBar.setRightActionClickListener(ClickListener(this, 4))
        val host = supportFragmentManager.findFragmentById(R.id.onboarding_container) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.onboarding_container, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        navController = host.navController
        navController.addOnDestinationChangedListener(OnboardingDestinationListener(this))
        navController.graph = onboardingGraph(navController)
    }

    /** Follows a page's action (R.id.action_to_portfolio_connection, R.id.action_to_coin_selection). */
    fun navigateTo(actionId: Int) {
        navController.navigate(actionId)
    }

    /** The onboarding graph: three fragment pages, their actions slide in from the right. */
    private fun onboardingGraph(controller: NavController): NavGraph {
        val provider = controller.navigatorProvider
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        val slide = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_from_right).setExitAnim(R.anim.slide_out_to_left_slow)
            .setPopEnterAnim(R.anim.slide_in_from_left).setPopExitAnim(R.anim.slide_out_to_right_slow)
            .build()
        fun page(id: Int, page: Class<*>) = FragmentNavigator.Destination(fragments).setClassName(page.name).also { it.id = id }
        val interests = page(R.id.onboardingInterestsFragment, OnboardingInterestsFragment::class.java)
        interests.putAction(R.id.action_to_portfolio_connection, NavAction(R.id.onboardingPortfolioConnectionFragment, slide))
        val connection = page(R.id.onboardingPortfolioConnectionFragment, OnboardingPortfolioConnectionFragment::class.java)
        connection.putAction(R.id.action_to_coin_selection, NavAction(R.id.onboardingCoinSelectionFragment, slide))
        val coins = page(R.id.onboardingCoinSelectionFragment, OnboardingCoinSelectionFragment::class.java)
        graph.addDestinations(interests, connection, coins)
        graph.setStartDestination(R.id.onboardingInterestsFragment)
        return graph
    }
}
