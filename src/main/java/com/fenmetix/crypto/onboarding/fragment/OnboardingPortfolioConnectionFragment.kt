package com.fenmetix.crypto.onboarding.fragment

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.connection.ConnectionLauncher
import app.news.CallbackDispatcher
import app.onboarding.FragmentBindingInflater
import app.onboarding.OnboardingConnectionActions
import app.onboarding.OnboardingConnectionCallbacks
import app.onboarding.OnboardingConnectionHandlers
import com.fenmetix.crypto.base.BaseFragment
import com.fenmetix.crypto.databinding.FragmentOnboardingPortfolioConnectionBinding
import com.fenmetix.crypto.onboarding.viewmodel.OnboardingPortfoliosViewModel
import ui.listitems.ListItemAdapter

/**
 * Onboarding's portfolio connection page: the exchanges and wallets the user can connect
 * (OnboardingPortfoliosViewModel); a tapped one opens its connection screen, whose made connection
 * ends onboarding. Its right action ("Later") goes on to the coins. The search bar narrows the list.
 */
class OnboardingPortfolioConnectionFragment :
    Hilt_OnboardingPortfolioConnectionFragment<FragmentOnboardingPortfolioConnectionBinding>() {

    val viewModel: OnboardingPortfoliosViewModel by lazy { ViewModelProvider(this)[OnboardingPortfoliosViewModel::class.java] }

    /** The list's adapter, made on first use (OnboardingConnectionActions kind 1). */
    val adapterLazy: Lazy<ListItemAdapter> = lazy { OnboardingConnectionActions(this, 1)() as ListItemAdapter }

    /** Plays the sound of the last tapped connection that has one. */
    var mediaPlayer: MediaPlayer? = null

    val scanQrLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OnboardingConnectionCallbacks(this, 1))

    val connectionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), OnboardingConnectionCallbacks(this, 0))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvOnboardingPortfolios.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOnboardingPortfolios.adapter = adapterLazy.value
        viewModel.portfolios.observe(viewLifecycleOwner, Observer(OnboardingConnectionHandlers(this, 0)))
        viewModel.loading.observe(viewLifecycleOwner, Observer(OnboardingConnectionHandlers(this, 1)))
        if (viewModel.portfolios.value == null) viewModel.getPortfolios(null, true)
        // Typed text lists the connections whose name holds it (CallbackDispatcher kind 6).
        binding.searchViewOnboardingPortfolios.addSearchListener(CallbackDispatcher(this, 6))
    }

    /**
     * A scanned QR code (OnboardingConnectionCallbacks kind 1); null clears it (OnboardingConnectionActions kind 2).
     * A code opens the connection hub on it, as app.connection.ConnectionLauncher does with a link's id.
     */
    fun processQrCode(qrCode: String?) {
        if (qrCode != null) ConnectionLauncher.open(requireActivity(), qrCode, null, viewModel.source)
    }
}
