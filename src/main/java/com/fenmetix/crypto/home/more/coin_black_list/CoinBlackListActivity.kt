/*
 * Lists the blacklisted coins from a PortfolioViewModel that it builds with its own factory. The
 * model's LiveData are observed through BlackListCallback kinds. Adapter events and button taps go
 * to BlackListCallback and BlackListClickListener, and each helper is handed the activity. The
 * activity keeps viewModel(), the adapter, binding and small view setters public. The list is
 * fetched only after every observer is in place.
 */
package com.fenmetix.crypto.home.more.coin_black_list

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blacklist.AddCoinResultCallback
import app.blacklist.BlackListCallback
import app.blacklist.BlackListClickListener
import app.blacklist.CoinBlackListAdapter
import app.blacklist.PortfolioViewModel
import app.holders.DispatcherProvider
import app.data.DataSource
import app.portfolio2.PortfolioCache
import app.mapper.PortfolioMapper
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import com.fenmetix.crypto.widgets.AppActionBar
import com.google.gson.Gson

/**
 * The coins the user keeps out of the portfolio totals (Settings > Coin blacklist). app.blacklist's
 * BlackListCallback kinds observe [viewModel], BlackListClickListener kinds are its edit / delete
 * actions; the plus picks a coin to add (AddCoinResultCallback).
 */
class CoinBlackListActivity : BaseKtActivity() {

    /**
     * Typed handles to the layout's views, filled by findViewById in onCreate in constructor
     * order.
     */
    class Binding(
        val actionView: AppActionBar,
        val recyclerView: RecyclerView,
        val emptyView: TextView,
        val progressView: ProgressBar,
        val actionDeleteBlackList: Button,
    )

    lateinit var binding: Binding
    /**
     * Created with the activity; its listeners are set in onCreate before it is attached to the
     * list.
     */
    val coinBlackListAdapter = CoinBlackListAdapter()
    private lateinit var portfolioViewModel: PortfolioViewModel
    /**
     * Registered as a field so that registration happens before the activity starts, which the
     * activity result API requires; the result goes to AddCoinResultCallback.
     */
    private val addCoinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AddCoinResultCallback(this))

    /**
     * Throws until onCreate has set the model, so nothing may call it earlier.
     */
    fun viewModel(): PortfolioViewModel = portfolioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coin_black_list)
        binding = Binding(
            findViewById(R.id.action_view_black_list), findViewById(R.id.recycler_black_list),
            findViewById(R.id.label_black_list_empty), findViewById(R.id.progress_black_list),
            findViewById(R.id.action_delete_black_list),
        )
        // The factory runs only when the activity's ViewModelStore holds no PortfolioViewModel
        // yet; after a rotation the stored model is returned and this code is skipped.
        portfolioViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val gson = Gson()
                // One Gson instance serves both the cache and its DataSource.
                val cache = PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson))
                return PortfolioViewModel(cache, DispatcherProvider(), application as Application) as T
            }
        })[PortfolioViewModel::class.java]

        binding.actionView.setTitle(getString(R.string.label_coin_black_list))
        binding.actionView.setRightIcon(R.drawable.ic_plus)
        binding.actionView.setRightActionClickListener {
            addCoinLauncher.launch(SelectCurrencyActivity.createIntent(this, CurrenciesBaseListLoader(), false))
        }
        // In delete mode the left action (a cross) leaves it; otherwise it goes back.
        binding.actionView.setLeftActionClickListener {
            // A true value means delete mode: instead of closing the screen, the cross writes
            // false through mutableBlacklistState.
            if (portfolioViewModel.blacklistState.value == true) portfolioViewModel.mutableBlacklistState.value = false
            else finish()
        }
        binding.actionDeleteBlackList.setOnClickListener(BlackListClickListener(2, this))

        // Adapter events are forwarded with the activity; a header tap passes a null view to
        // BlackListClickListener kind 0.
        coinBlackListAdapter.selectionListener = { coin -> BlackListCallback(0, this).invoke(coin) }
        coinBlackListAdapter.checkedCountListener = { count -> BlackListCallback(1, this).invoke(count) }
        coinBlackListAdapter.headerClickListener = { BlackListClickListener(0, this).onClick(null) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = coinBlackListAdapter

        // Observers are bound to this activity's lifecycle and registered before loadBlackList, so
        // the fetch's loading flag and its list reach the screen.
        portfolioViewModel.blacklistState.observe(this, BlackListCallback(2, this)::invoke)
        portfolioViewModel.loading.observe(this, BlackListCallback(3, this)::invoke)
        portfolioViewModel.coinsRemoved.observe(this, BlackListCallback(4, this)::invoke)
        portfolioViewModel.coinAdded.observe(this, BlackListCallback(5, this)::invoke)
        portfolioViewModel.blacklist.observe(this, BlackListCallback(7, this)::invoke)
        // Runs on every onCreate, so a recreated activity fetches again even though the model
        // survived.
        loadBlackList()
    }

    fun loadBlackList() {
        portfolioViewModel.fetchBlacklist()
    }

    fun setLoading(loading: Boolean) {
        binding.progressView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setEmptyState(empty: Boolean) {
        binding.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** Asks before the checked coins are removed (BlackListClickListener 1 removes them). */
    fun confirmDelete() {
        // The confirm button calls kind 1 with a null view; cancel has no listener, so it only
        // closes the dialog.
        AlertDialog.Builder(this)
            .setMessage(R.string.label_black_list_delete_confirm)
            .setPositiveButton(R.string.label_delete) { _, _ -> BlackListClickListener(1, this).onClick(null) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
