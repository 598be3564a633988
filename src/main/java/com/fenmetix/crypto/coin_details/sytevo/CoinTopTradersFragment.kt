/*
 * Shows a coin's top traders in a pull-to-refresh list with an empty state and a progress bar.
 * onCreate obtains the TopTradersViewModel. onViewCreated reads the coin from the arguments to set
 * the view model's coinId and tint the loader, then wires the adapter, the refresh action and
 * observers for traders, state and loading. TopTradersActionHandler kinds build the adapter and
 * start loads, while TopTradersStateObserver kinds apply the view model's LiveData to the binding.
 * onResult toggles the progress bar by scroll position, and onCancel scrolls back to the top.
 */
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
import com.fenmetix.crypto.R
import com.fenmetix.crypto.empty_view.EmptyStateView
import com.fenmetix.crypto.models.Coin
import androidx.viewbinding.ViewBindings
import com.simform.refresh.SSPullToRefreshLayout
import compat.getCoinFromBundle
import sytevo.LoaderTintAction
import sytevo.TopTradersActionHandler
import sytevo.TopTradersStateObserver
import sytevo.TopTradersViewModel
import utils.launchOnLifecycle
import utils.runWhenAdded
import utils.setRefreshAction

class CoinTopTradersFragment : Hilt_CoinTopTradersFragment(), ActivityResultCallback<Int?> {

    /**
     * Created in onCreate, before any view exists, so onViewCreated can set coinId and observe it.
     */
    lateinit var viewModel: TopTradersViewModel
    lateinit var binding: ScreenLayoutBinding

    /** The list's adapter, built by the action handler's kind 0 with this screen's row listener. */
    val adapterLazy: Lazy<Any> = lazy { TopTradersActionHandler(this, 0).invoke() }
    /**
     * Cast on every access; the lazy value is built once and must be a RecyclerView adapter or the
     * cast throws.
     */
    private val adapter: RecyclerView.Adapter<*> get() = adapterLazy.value as RecyclerView.Adapter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model outlives view recreation and
        // configuration changes.
        viewModel = ViewModelProvider(this).get(TopTradersViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_coin_top_traders, container, false)
        // Holds the id being looked up, so the exception names the first missing view.
        var missingId = R.id.top_traders_empty
        val emptyStateView = ViewBindings.findChildViewById<View>(view, R.id.top_traders_empty) as EmptyStateView?
        if (emptyStateView != null) {
            missingId = R.id.top_traders_progress
            val progressBar = ViewBindings.findChildViewById<View>(view, R.id.top_traders_progress) as ProgressBar?
            if (progressBar != null) {
                missingId = R.id.top_traders_list
                val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.top_traders_list) as RecyclerView?
                if (recyclerView != null) {
                    val layout = view as SSPullToRefreshLayout
                    // secondaryView the empty state, contentView the list, tertiaryView the loader:
                    // the fields the screen's observer and tint action read.
                    binding = ScreenLayoutBinding(layout, emptyStateView, recyclerView, progressBar, 2)
                    return layout
                }
            }
        }
        // Reached only if one of the three lookups returned null.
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
            // Without a coin, coinId is not set and the loader keeps its default tint.
            coin?.let { coin ->
                viewModel.coinId = coin.identifier
                LoaderTintAction(this, coin.getColor()).invoke()
            }
        }

        // A pull reloads without the loader (the layout shows its own spinner).
        (binding.rootView as SSPullToRefreshLayout).setRefreshAction {
            TopTradersActionHandler(this, 2).invoke()
        }
        (binding.contentView as RecyclerView).adapter = adapter

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so
        // recreation does not duplicate them.
        viewModel.traders.observe(viewLifecycleOwner, TopTradersStateObserver(this, 0))
        // A failed load's message (the view model's state) shows the empty view and a toast.
        viewModel.state.observe(viewLifecycleOwner) { TopTradersStateObserver(this, 1).invoke(it) }
        // A null loading value counts as not loading.
        viewModel.loading.observe(viewLifecycleOwner) { TopTradersStateObserver(this, 2).invoke(it == true) }

        // Initial load, with the loader; later loads come from pull-to-refresh.
        launchOnLifecycle {
            TopTradersActionHandler(this, 1).invoke()
        }
    }

    override fun onResult(position: Int?) {
        // A null position is ignored; otherwise the bar shows while the position is before the
        // last item, e.g. with 10 items, position 8 shows it and 9 hides it.
        position?.let {
            runWhenAdded {
                (binding.tertiaryView as ProgressBar).visibility =
                    if (it < adapter.itemCount - 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCancel() {
        // The scroll is wrapped in a lambda so it can either run now or be handed to
        // launchOnLifecycle.
        val scrollToTop = {
            (binding.contentView as RecyclerView).scrollToPosition(0)
        }
        // Run now if shown, otherwise once the lifecycle allows it
        if (isVisible) {
            scrollToTop()
        } else {
            launchOnLifecycle(scrollToTop)
        }
    }

    /** The tab's title (string 2132017467). */
    override fun getTitleRes(): Int = R.string.label_top_traders
}
