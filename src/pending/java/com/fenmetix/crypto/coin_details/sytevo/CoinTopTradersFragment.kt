package com.fenmetix.crypto.coin_details.sytevo

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import base.ActivityResultCallback
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.models.Coin
import com.google.android.play.core.appupdate.b_2
import com.simform.refresh.SSPullToRefreshLayout
import compat.getCoinFromBundle
import sytevo.TopTradersAdapter
import sytevo.TopTradersViewModel
import utils.launchOnLifecycle
import utils.runWhenAdded
import utils.setRefreshAction

class CoinTopTradersFragment : Hilt_CoinTopTradersFragment(), ActivityResultCallback<Int?> {

    lateinit var viewModel: TopTradersViewModel
    lateinit var binding: ScreenLayoutBinding

    private val adapter by lazy {
        TopTradersAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so the instance exists before onViewCreated reads or sets it.
        viewModel = ViewModelProvider(this).get(TopTradersViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558589, container, false)
        // Tracks the ID being checked, so the exception names the first required view that is
        // missing.
        var missingId = 2131362729
        val emptyStateView = b_2.r(view, 2131362729) as EmptyStateView?
        if (emptyStateView != null) {
            missingId = 2131364093
            val progressBar = b_2.r(view, 2131364093) as ProgressBar?
            if (progressBar != null) {
                missingId = 2131364620
                val recyclerView = b_2.r(view, 2131364620) as RecyclerView?
                if (recyclerView != null) {
                    val layout = view as SSPullToRefreshLayout
                    binding = ScreenLayoutBinding(layout, emptyStateView, progressBar, recyclerView, 2)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            val coin: Coin? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                bundle.getCoinFromBundle()
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<Parcelable>("EXTRA_KEY_COIN") as? Coin
            }
            // Without a coin, coinId stays unset and the progress bar keeps its default tint.
            coin?.let { coin ->
                viewModel.coinId = coin.identifier
                (binding.overlayView as ProgressBar).indeterminateTintList =
                    ColorStateList.valueOf(coin.color)
            }
        }

        (binding.rootLayout as SSPullToRefreshLayout).setRefreshAction {
            viewModel.refresh()
        }
        (binding.recyclerView as RecyclerView).adapter = adapter

        viewModel.traders.observe(viewLifecycleOwner) { traders ->
            adapter.submitList(traders)
        }
        // A null loading value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            (binding.overlayView as ProgressBar).visibility =
                if (isLoading == true) View.VISIBLE else View.GONE
        }
        // Any state emission stops the pull-to-refresh spinner, whatever the state is.
        viewModel.state.observe(viewLifecycleOwner) {
            (binding.rootLayout as SSPullToRefreshLayout).setRefreshing(false)
        }

        // Initial load; later loads come from pull-to-refresh.
        launchOnLifecycle {
            viewModel.refresh()
        }
    }

    /**
     * The bar shows while the position is before the last item, e.g. with 10 items positions 0–8
     * show it and 9 hides it.
     */
    override fun onResult(position: Int?) {
        position?.let {
            runWhenAdded {
                (binding.overlayView as ProgressBar).visibility =
                    if (it < adapter.itemCount - 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCancel() {
        val scrollToTop = {
            (binding.recyclerView as RecyclerView).scrollToPosition(0)
        }
        // Run now if shown, otherwise once the lifecycle allows it
        if (isVisible) {
            scrollToTop()
        } else {
            launchOnLifecycle(scrollToTop)
        }
    }

    override fun getThemeResId(): Int = 2132017467
}
