package com.fenmetix.crypto.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.holders.BaseActivity
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingInterestsFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import com.fenmetix.crypto.widgets.AppActionBar
import java.util.Locale

/**
 * Onboarding's pages (started by the get-started page for a result): interests, then portfolio
 * connection, then coin selection, whose award sheet ends it with "onboarding_finished". The
 * right action skips: the coin selection ends onboarding with EXTRA_SKIP (signed-out users only),
 * the portfolio connection goes on to the coins.
 */
class OnboardingActivity : BaseActivity() {

    lateinit var actionBar: AppActionBar
    var isStartDestination = true

    /** The page shown, by its destination id. */
    var currentDestination = R.id.onboardingInterestsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        actionBar = findViewById(R.id.onboarding_action_bar)
        actionBar.setRightActionClickListener { onRightAction() }
        supportFragmentManager.addOnBackStackChangedListener {
            supportFragmentManager.findFragmentById(R.id.onboarding_container)?.tag?.let { onDestinationChanged(it.toInt()) }
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.onboarding_container, OnboardingInterestsFragment(), R.id.onboardingInterestsFragment.toString())
                .commitNow()
        }
    }

    /** Follows a page's action: interests -> portfolio connection -> coin selection. */
    fun navigateTo(actionId: Int) {
        val destination = if (actionId == R.id.action_to_portfolio_connection) R.id.onboardingPortfolioConnectionFragment
        else R.id.onboardingCoinSelectionFragment
        val page: Fragment = if (destination == R.id.onboardingPortfolioConnectionFragment) OnboardingPortfolioConnectionFragment()
        else OnboardingCoinSelectionFragment()
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left_slow, R.anim.slide_in_from_left, R.anim.slide_out_to_right_slow)
            .replace(R.id.onboarding_container, page, destination.toString())
            .addToBackStack(null)
            .commit()
    }

    /** Past the first page the back action hides and the right action says what skipping does there. */
    private fun onDestinationChanged(destination: Int) {
        currentDestination = destination
        if (destination != R.id.onboardingInterestsFragment) {
            actionBar.leftActionView.visibility = View.GONE
            isStartDestination = false
            val rightText = when (destination) {
                // A logged-in user gets no right action on this step.
                R.id.onboardingCoinSelectionFragment -> if (!UserSession.isLoggedIn()) {
                    getString(R.string.label_skip).uppercase(Locale.ROOT)
                } else {
                    ""
                }
                R.id.onboardingPortfolioConnectionFragment -> getString(R.string.label_later).uppercase(Locale.ROOT)
                else -> ""
            }
            actionBar.setRightActionText(rightText)
        }
    }

    private fun onRightAction() {
        val keyboard = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (currentDestination == R.id.onboardingCoinSelectionFragment) {
            keyboard.hideSoftInputFromWindow(actionBar.windowToken, 0)
            AnalyticsTracker.dispatchEvent("coins_selection_skipped", true)
            AppPreferences.markCoinsSelectionSkipped()
            setResult(RESULT_OK, Intent().putExtra("EXTRA_SKIP", true))
            finish()
        } else if (currentDestination == R.id.onboardingPortfolioConnectionFragment) {
            keyboard.hideSoftInputFromWindow(actionBar.windowToken, 0)
            AnalyticsTracker.dispatchEvent("portfolio_connection_skipped", true)
            navigateTo(R.id.action_to_coin_selection)
        }
    }
}
