/*
 * Shows a searchable list of coins for a DeFi swap or earn step. onCreate builds the view binding
 * by hand and unpacks the launch extras that createIntent writes into a
 * SelectCoinViewModelFactory. It then connects the view model's LiveData to observers and the
 * RecyclerView to a CoinListAdapter. The companion helpers startSearch and filterCoins take the
 * activity as a parameter and use its binding, adapter and searchJob, so they only work after
 * onCreate has run.
 */
package com.fenmetix.crypto.defi.swap.select_coin

import adapters.CoinListAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseActivity
import bindings.SelectCoinBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.models_kt.WalletItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType as DefiActionType
import com.fenmetix.crypto.widgets.ParallaxImageView
import com.fenmetix.crypto.widgets.SearchAppBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.walletconnect.EventObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import selectcoin.CoinListObserver
import selectcoin.QueryChangeListener
import selectcoin.ResultObserver
import selectcoin.SearchCallback
import selectcoin.SearchCoroutine
import selectcoin.SelectCoinViewModel
import selectcoin.SelectCoinViewModelFactory

class SelectActionDefiCoinActivity : BaseActivity() {

    /**
     * Assigned in onCreate; onPause, onResume, onSaveInstanceState and filterCoins all read it, so
     * any of them running before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SelectCoinBinding
    lateinit var viewModel: SelectCoinViewModel
    /**
     * Null until onCreate sets it; filterCoins treats a null adapter as having no matching coins.
     */
    var adapter: CoinListAdapter? = null
    /**
     * Holds the latest search coroutine so that startSearch can cancel it before launching the
     * next one.
     */
    var searchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, and the root must be a ConstraintLayout because the binding
        // constructor below casts it.
        val view = layoutInflater.inflate(R.layout.activity_select_coin_with_search, null, false)
        // Error for the first required child view that the layout lacks
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: ".plus(view.resources.getResourceName(id))
        )
        // Each required child is looked up by ID, and the first one missing aborts onCreate with
        // missingView's exception naming that resource.
        val groupNoCoins = ViewBindings.findChildViewById(view, R.id.group_no_coins) as Group?
            ?: throw missingView(R.id.group_no_coins)
        val imageBackNoCoin = ViewBindings.findChildViewById(view, R.id.image_back_no_coin) as ImageView?
            ?: throw missingView(R.id.image_back_no_coin)
        val imageFrontNoCoin = ViewBindings.findChildViewById(view, R.id.image_front_no_coin) as ParallaxImageView?
            ?: throw missingView(R.id.image_front_no_coin)
        val labelNoCoinSubtitle = ViewBindings.findChildViewById(view, R.id.label_no_coin_subtitle) as TextView?
            ?: throw missingView(R.id.label_no_coin_subtitle)
        val labelNoCoinTitle = ViewBindings.findChildViewById(view, R.id.label_no_coin_title) as TextView?
            ?: throw missingView(R.id.label_no_coin_title)
        val progressBarSelectCoins =
            ViewBindings.findChildViewById(view, R.id.progress_bar_select_coins) as LottieAnimationView?
                ?: throw missingView(R.id.progress_bar_select_coins)
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?
            ?: throw missingView(R.id.recycler_view)
        val searchAppBar = ViewBindings.findChildViewById(view, R.id.search_app_bar) as SearchAppBar?
            ?: throw missingView(R.id.search_app_bar)

        // Arguments follow the constructor's order, and the root view is the one passed to
        // setContentView.
        binding = SelectCoinBinding(
            view as ConstraintLayout,
            groupNoCoins,
            imageBackNoCoin,
            imageFrontNoCoin,
            labelNoCoinSubtitle,
            labelNoCoinTitle,
            progressBarSelectCoins,
            recyclerView,
            searchAppBar
        )
        setContentView(binding.root)

        // The wallet address sits at the top level of the intent and everything else is inside the
        // DEFI_COINS bundle; with createIntent, the top-level address is its from argument and the
        // bundle's is its to argument.
        val coins = intent.getBundleExtra("DEFI_COINS")
        val walletAddress = intent.getStringExtra("EXTRA_WALLET_ADDRESS")
        val action = coins?.getParcelable<DefiActionType>("EXTRA_IS_EARN_IS_SWAP")
        val bundleWalletAddress = coins?.getString("EXTRA_WALLET_ADDRESS")
        val protocolContractAddress = coins?.getString("EXTRA_PROTOCOL_CONTRACT_ADDRESS")
        val bundleBlockChain = coins?.getString("BLOCKCHAIN")
        // Defaults to false when the DEFI_COINS bundle is absent; the other bundle values become
        // null in that case.
        val isFrom = coins?.getBoolean("EXTRA_KEY_IS_FROM") ?: false
        val selectedCoinId = coins?.getString("EXTRA_KEY_SELECTED_COIN_ID")

        val factory = SelectCoinViewModelFactory(
            walletAddress,
            action,
            bundleWalletAddress,
            protocolContractAddress,
            bundleBlockChain,
            isFrom,
            selectedCoinId
        )

        // ViewModelProvider returns the existing view model after a configuration change, so the
        // factory's values only matter when it is first created.
        viewModel = ViewModelProvider(this, factory).get(SelectCoinViewModel::class.java)

        viewModel.coins.observe(this,
            EventObserver(
                CoinListObserver(this)
            )
        )
        viewModel.searchResult.observe(this, ResultObserver(this, 0))

        // The branch reads viewModel.action rather than the local action, and any action other
        // than SWAP, null included, gets the observer built with 2.
        if (viewModel.action == DefiActionType.SWAP) {
            viewModel.actionResult.observe(this,
                ResultObserver(this, 1)
            )
        } else {
            viewModel.actionResult.observe(this, ResultObserver(this, 2))
        }

        // The divider is only added if the separator drawable resolves; the cast requires the
        // layout to have already set a LinearLayoutManager on the list.
        if (ContextCompat.getDrawable(
                this@SelectActionDefiCoinActivity,
                R.drawable.bg_recycler_separator
            ) != null
        ) {
            val llm = binding.recyclerView.layoutManager as LinearLayoutManager
            val dividerItemDecoration =
                DividerItemDecoration(this@SelectActionDefiCoinActivity, llm.orientation)
            binding.recyclerView.addItemDecoration(dividerItemDecoration)
        }
        // The observers above are registered before the adapter exists, but LiveData only delivers
        // values once the activity is started, which happens after onCreate has set the adapter.
        adapter = CoinListAdapter(getUserSettings(), SearchCallback(this))
        binding.recyclerView.adapter = adapter

        binding.searchAppBar.apply {
            setTitle(getString(R.string.label_select_coin))
            setVoiceSearchLauncherActivity(this@SelectActionDefiCoinActivity)
            setOnSearchQueryChangeListener(QueryChangeListener(this@SelectActionDefiCoinActivity))
            // Only set on recreation: the keyboard flag written in onSaveInstanceState is read
            // back here to refocus the search input.
            savedInstanceState?.let {
                if (it.getBoolean("KEY_IS_KEYBOARD_VISIBLE")) {
                    focusInput(this@SelectActionDefiCoinActivity)
                }
            }
        }
    }

    /**
     * Paired with onResume so that the parallax only runs while the activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        binding.imageFrontNoCoin.stopParallax()
    }

    override fun onResume() {
        super.onResume()
        binding.imageFrontNoCoin.startParallax()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "KEY_IS_KEYBOARD_VISIBLE", binding.searchAppBar.isKeyboardVisible
        )
    }

    companion object {

        const val DEFAULT_CODE = 0

        /**
         * Cancelling the previous job first means that only the search for the newest query keeps
         * running; the job lives in lifecycleScope, so it also ends when the activity is
         * destroyed.
         */
        fun startSearch(
            activity: SelectActionDefiCoinActivity,
            query: String
        ) {
            activity.searchJob?.cancel(null)
            activity.searchJob = activity.lifecycleScope.launch(
                block = SearchCoroutine(activity, query, null)
            )
        }

        /**
         * Rebuilds adapter.filteredCoins from adapter.allCoins, refreshes the list and shows the
         * no-coins group when nothing matches.
         */
        fun filterCoins(
            activity: SelectActionDefiCoinActivity,
            query: String
        ) {
            // Stays false when there is no adapter, which shows the "no coins" group
            var hasFilteredCoins = false
            activity.adapter?.let { adapter ->
                adapter.filteredCoins.clear()
                // An empty query copies every coin back and hides the no-coins group.
                if (query.isEmpty()) {
                    adapter.filteredCoins.addAll(adapter.allCoins)
                    adapter.notifyDataSetChanged()
                    hasFilteredCoins = true
                } else {
                    // A coin matches when its name or symbol contains the query,
                    // case-insensitively; for example, "ETH" matches the name "Ethereum" and also
                    // the symbol "eth". A coin whose coin field is null never matches.
                    val normalizedQuery = query.lowercase()
                    val filteredCoins =
                        adapter.allCoins.filter { coinModel: WalletItem ->
                            with(coinModel.coin) {
                                (this?.name?.contains(
                                    normalizedQuery,
                                    ignoreCase = true
                                ) == true) || (this?.symbol?.contains(
                                    normalizedQuery,
                                    ignoreCase = true
                                ) == true
                                    )
                            }
                        }
                    adapter.filteredCoins.addAll(filteredCoins)
                    adapter.notifyDataSetChanged()
                    hasFilteredCoins = filteredCoins.isNotEmpty()
                }
            }
            activity.binding.groupNoCoins.visibility =
                if (hasFilteredCoins) View.GONE else View.VISIBLE
        }

        /**
         * from goes into the top-level EXTRA_WALLET_ADDRESS, while to goes into the bundle under
         * that same key; onCreate reads them back as walletAddress and bundleWalletAddress.
         */
        fun createIntent(
            context: Context,
            isFrom: Boolean,
            selectedCoinId: String?,
            from: String?,
            to: String?,
            protocolAddress: String?,
            action: DefiActionType?,
            blockchain: String?
        ): Intent {
            val intent = Intent(context, SelectActionDefiCoinActivity::class.java)
            val bundle = Bundle().apply {
                putBoolean("EXTRA_KEY_IS_FROM", isFrom)
                putString("EXTRA_KEY_SELECTED_COIN_ID", selectedCoinId)
                putString("EXTRA_WALLET_ADDRESS", to)
                putString("EXTRA_PROTOCOL_CONTRACT_ADDRESS", protocolAddress)
                putParcelable("EXTRA_IS_EARN_IS_SWAP", action)
                putString("BLOCKCHAIN", blockchain)
            }
            intent.putExtra("EXTRA_WALLET_ADDRESS", from)
            intent.putExtra("DEFI_COINS", bundle)
            return intent
        }

        /**
         * Null-safe on the receiver: it yields null when the intent is null, when the key is
         * absent, or when the stored value is not a WalletItem.
         */
        val Intent?.walletItem: WalletItem?
            get() = if (this != null && hasExtra("EXTRA_KEY_WALLET_ITEM")) {
                getParcelableExtra<Parcelable>("EXTRA_KEY_WALLET_ITEM") as? WalletItem
            } else {
                null
            }

    }

}
