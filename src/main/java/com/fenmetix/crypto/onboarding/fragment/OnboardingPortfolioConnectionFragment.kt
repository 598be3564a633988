package com.fenmetix.crypto.onboarding.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenmetix.crypto.R

/**
 * Onboarding's portfolio connection page; its right action ("Later") goes on to the coins. The
 * connection list (OnboardingConnectionActions / Handlers, OnboardingPortfoliosViewModel) stays out.
 */
class OnboardingPortfolioConnectionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_onboarding_portfolio_connection, container, false)
}
