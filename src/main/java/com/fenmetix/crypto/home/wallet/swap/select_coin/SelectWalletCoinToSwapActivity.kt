/*
 * Shows a searchable list of coins for one wallet and passes the chosen coin on to the swap flow.
 * onCreate reads the intent extras and connects the search bar and the adapter to listener objects
 * that take this activity. It then attaches observers to the view model's coin list, loading,
 * error and selected-coin streams. The selected-coin observer gets the wallet address, so the next
 * screen uses the same wallet the list was loaded for. Keyboard visibility survives recreation
 * through the saved state, and the empty-state parallax image runs only between onResume and
 * onPause.
 */
package com.fenmetix.crypto.home.wallet.swap.select_coin

import android.os.Bundle
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.widgets.ParallaxImageView
import com.fenmetix.crypto.widgets.SearchAppBar
import com.fenmetix.crypto.base.BaseActivity
import swap.CoinSwapNavigationObserver
import selectcoin.SelectCoinClickListener
import selectcoin.SelectCoinListObserver
import selectcoin.SelectCoinSearchListener
import selectcoin.SelectCoinStateObserver
import selectcoin.SelectCoinViewModel
import selectcoin.SelectCoinViewModelFactory
import adapters.CoinSelectAdapter
import kotlinx.coroutines.Job
import com.walletconnect.EventObserver

class SelectWalletCoinToSwapActivity : BaseActivity() {

    lateinit var viewModel: SelectCoinViewModel
    private lateinit var noCoinsImage: ParallaxImageView
    lateinit var noCoinsGroup: Group
    lateinit var adapter: CoinSelectAdapter
    private lateinit var searchAppBar: SearchAppBar
    private var isFromExtra = false
    private var selectedCoinId: String? = null
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isFromExtra = intent.getBooleanExtra("EXTRA_KEY_IS_FROM", false)
        selectedCoinId = intent.getStringExtra("EXTRA_KEY_SELECTED_COIN_ID")
        setContentView(R.layout.activity_select_coin_with_search)
        noCoinsGroup = findViewById(R.id.group_no_coins)
        noCoinsImage = findViewById(R.id.image_front_no_coin)
        searchAppBar = findViewById(R.id.search_app_bar)
        searchAppBar.setTitle(getString(R.string.label_select_coin))
        searchAppBar.setOnSearchQueryChangeListener(SelectCoinSearchListener(this))
        // onSaveInstanceState writes this flag. On a first launch savedInstanceState is null, so
        // the input is not focused.
        if (savedInstanceState != null
            && savedInstanceState.getBoolean("KEY_IS_KEYBOARD_VISIBLE")
        ) searchAppBar.focusInput(this)
        val settings = getUserSettings()
        val clickListener = SelectCoinClickListener(this)
        adapter = CoinSelectAdapter(settings, clickListener)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.adapter = adapter

        // The divider is added only when the separator drawable resolves. The cast throws if the
        // RecyclerView has no LinearLayoutManager at this point.
        ContextCompat.getDrawable(this, R.drawable.bg_recycler_separator)
            ?.let {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                recyclerView.addItemDecoration(
                    DividerItemDecoration(this, layoutManager.orientation)
                )
            }

        val walletAddress = intent.getStringExtra("EXTRA_WALLET_ADDRESS")
        // ViewModelProvider keeps one view model per activity across configuration changes, so
        // after a rotation the same instance and its loaded list are reused. walletAddress is null
        // when the extra is absent.
        viewModel = ViewModelProvider(this, SelectCoinViewModelFactory(walletAddress, 0))[SelectCoinViewModel::class.java]
        viewModel.coinsLiveData.observe(this, EventObserver(SelectCoinListObserver(this)))
        // Loading and error use the same observer class, and only the second argument tells them
        // apart.
        viewModel.loadingLiveData.observe(this, SelectCoinStateObserver(this, 0))
        viewModel.errorLiveData.observe(this, SelectCoinStateObserver(this, 1))
        viewModel.selectedCoinLiveData.observe(this, CoinSwapNavigationObserver(this, walletAddress))
    }

    override fun onPause() {
        super.onPause()
        // Stopping the parallax here and starting it again in onResume keeps the animation off
        // while the screen is not in the foreground.
        noCoinsImage.stopParallax()
    }

    override fun onResume() {
        super.onResume()
        noCoinsImage.startParallax()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("KEY_IS_KEYBOARD_VISIBLE", searchAppBar.isKeyboardVisible)
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
