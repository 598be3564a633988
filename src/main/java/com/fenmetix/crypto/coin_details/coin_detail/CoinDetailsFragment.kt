package com.fenmetix.crypto.coin_details.coin_detail

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.valdania.viewmodel.CoinDetailsCallbacks
import app.valdania.viewmodel.CoinDetailsClickListener
import app.valdania.viewmodel.WalletViewModel
import coins.CoinRepository
import com.bumptech.glide.Glide
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.BaseCustomAlertsFragment
import com.fenmetix.crypto.home.alerts.custom_alerts.fragment.CoinCustomAlertsFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentCoinDetailsBinding
import net.api.ApiService
import sg.FavoriteHelper
import util.ThemeUtils

/**
 * The newer coin page: a header (back, icon, name, currency, favourite) over the overview and alerts tabs, with
 * the risks tab added once the coin's risk report comes. Its view model is WalletViewModel; the coin comes in the
 * arguments (EXTRA_KEY_COIN). The built coin page stays CoinDetailsActivity.
 */
class CoinDetailsFragment : Hilt_CoinDetailsFragment<FragmentCoinDetailsBinding>(), ViewModelProvider.Factory {

    val viewModel: WalletViewModel by viewModels()

    var pagerAdapter: CoinDetailsPagerAdapter? = null

    val coinOverviewFragment: CoinOverviewFragment?
        get() = pagerAdapter?.fragments?.firstOrNull { it is CoinOverviewFragment } as CoinOverviewFragment?

    val customAlertsFragment: CoinCustomAlertsFragment?
        get() = pagerAdapter?.fragments?.firstOrNull { it is CoinCustomAlertsFragment } as CoinCustomAlertsFragment?

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        WalletViewModel(CoinRepository(StringProvider(requireContext())), ApiService(), DispatcherProvider()) as T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.coin = requireArguments().getParcelable(EXTRA_KEY_COIN)!!
        val b = binding!!
        b.ivBack.setOnClickListener(CoinDetailsClickListener(this, 0))
        b.ivFavorite.setOnClickListener(CoinDetailsClickListener(this, 1))
        b.currencyActionView.setup(viewLifecycleOwner)
        val coin = viewModel.coin
        val overview = CoinOverviewFragment().apply { arguments = bundleOf(CoinOverviewFragment.EXTRA_KEY_COIN to coin) }
        val alerts = CoinCustomAlertsFragment().apply { arguments = bundleOf(EXTRA_KEY_COIN to coin) }
        val adapter = CoinDetailsPagerAdapter(this, arrayListOf(overview, alerts))
        pagerAdapter = adapter
        b.viewPager.adapter = adapter
        TabLayoutMediator(b.tabLayout, b.viewPager) { tab, position ->
            tab.customView = AppCompatTextView(requireContext()).apply { text = getString(titleOf(adapter.fragments[position])) }
        }.attach()
        // the alerts tab's switch follows what the backend keeps each time the tab is shown
        b.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (adapter.fragments[position] is CoinCustomAlertsFragment) viewModel.fetchIsSaved(false)
            }
        })
        updateHeader()
        updateFavoriteIcon()
        val owner = viewLifecycleOwner
        // a coin without a report (refused or unreadable) gets no risks tab
        viewModel.tokenRisks.observe(owner) { if (it != null) CoinDetailsCallbacks(this, 0)(it) }
        viewModel.coinUpdated.observe(owner) { CoinDetailsCallbacks(this, 2)(it) }
        viewModel.coinLoaded.observe(owner) { CoinDetailsCallbacks(this, 3)(it) }
        viewModel.errorMessage.observe(owner) { CoinDetailsCallbacks(this, 4)(it) }
        viewModel.isLoading.observe(owner) { CoinDetailsCallbacks(this, 5)(it) }
        viewModel.favoriteChanged.observe(owner) { CoinDetailsCallbacks(this, 6)(it) }
        viewModel.alertSaved.observe(owner) { CoinDetailsCallbacks(this, 7)(it) }
        // the coin is (re)loaded in the user's currency: now, and on each change of it
        UserSettings.getCurrencyLiveData().observe(owner) { viewModel.loadCoin() }
    }

    private fun titleOf(page: Fragment): Int = when (page) {
        is BaseCustomAlertsFragment<*> -> page.theme
        is BaseKtFragment -> page.titleRes
        else -> 0
    }

    /** The page's view model, as its tabs reach it (CoinOverviewActionHandler kind 2). */
    fun detailsViewModel(): WalletViewModel = viewModel

    /** The position of the risks tab; -1 while there is none. */
    fun risksTabPosition(): Int = pagerAdapter?.fragments?.indexOfFirst { it is CoinRisksFragment } ?: -1

    fun selectTab(position: Int) {
        binding?.viewPager?.currentItem = position
    }

    /** The coin's icon and name. */
    fun updateHeader() {
        val b = binding ?: return
        val coin = viewModel.coin
        b.tvName.text = coin.name
        Glide.with(this).load(coin.iconUrl).into(b.ivIcon)
    }

    /** The tabs' marker in the coin's colour, where the coin has one. */
    fun updateToolbar() {
        val b = binding ?: return
        if (ThemeUtils.canUseCoinColor(viewModel.coin)) b.tabLayout.setSelectedTabIndicatorColor(viewModel.coin.color)
    }

    /** The favourite action shows whether the coin is among the user's favourites. */
    fun updateFavoriteIcon() {
        val b = binding ?: return
        val favorite = FavoriteHelper.isFavorite(viewModel.coin)
        b.ivFavorite.isSelected = favorite
        b.ivFavorite.imageTintList = ColorStateList.valueOf(
            ThemeUtils.getColorFromAttr(requireContext(), if (favorite) android.R.attr.colorAccent else R.attr.f30Color)
        )
    }

    /** The page's tabs; the risks tab is inserted into [fragments] once its report comes. */
    class CoinDetailsPagerAdapter(host: Fragment, val fragments: ArrayList<Fragment>) : FragmentStateAdapter(host) {
        override fun getItemCount(): Int = fragments.size

        override fun createFragment(position: Int): Fragment = fragments[position]

        override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

        override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }
    }

    companion object {
        const val EXTRA_KEY_COIN = "EXTRA_KEY_COIN"
    }
}
