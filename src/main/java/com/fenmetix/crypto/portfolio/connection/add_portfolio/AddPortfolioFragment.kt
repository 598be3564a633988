/*
 * Wires the add-portfolio page to its view model and handlers. onCreate builds
 * AddPortfolioViewModel through Factory and stores the opener's source. onCreateView binds the
 * layout's views into PortfolioItemBinding. onViewCreated attaches clicks, observes the view
 * model's three streams and starts a load. The results of the three launched activities return
 * through AddPortfolioResultHandler kinds 0 to 2. The view model's isLoading flag stops a second
 * load on the same view, and onDestroyView clears it so the next view loads afresh.
 */
package com.fenmetix.crypto.portfolio.connection.add_portfolio

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics.setOnClickAction
import app.data.DataSource
import app.holders.StringProvider
import app.home.actions.PortfolioApi
import app.mapper.PortfolioMapper
import app.mapping.ModelMapper
import app.portfolio2.PortfolioCache
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.widgets.ConnectPortfolioButton
import com.google.gson.Gson
import io.realm.Realm
import kotlinx.coroutines.launch
import portfolio.connection.addportfolio.AddPortfolioAction
import portfolio.connection.addportfolio.AddPortfolioClickHandler
import portfolio.connection.addportfolio.AddPortfolioResultHandler
import portfolio.connection.addportfolio.AddPortfolioViewModel
import portfolio.connection.addportfolio.loadAndUpdate
import app.callbacks2.ActionDispatcher

/**
 * The newer add-portfolio sheet. It shows the first connections offered (AddPortfolioViewModel: installed apps
 * first, two as chips, the rest as small icons), and opens manual add, the QR scanner, the any-wallet screen, the
 * list of connections and a connection's hub. Its views are the shared binding's variant 1 (PortfolioItemBinding:
 * badge the chips, subtitle the "other" button, chart and price the title and description).
 */
class AddPortfolioFragment : Hilt_AddPortfolioFragment() {

    /**
     * Set in onCreateView; the click handlers and observers read it, so it must not be touched
     * before the view exists.
     */
    lateinit var binding: PortfolioItemBinding
    lateinit var viewModel: AddPortfolioViewModel

    /** The chosen connection's sound (ActionDispatcher kind 9), played by the hub's page. */
    var mediaPlayer: MediaPlayer? = null

    /**
     * The launchers are registered while the fragment is constructed, since
     * registerForActivityResult must be called before the fragment is created. Each result reaches
     * AddPortfolioResultHandler with its own kind.
     */
    val scanQrLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AddPortfolioResultHandler(this, 1))
    val addPortfolioLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AddPortfolioResultHandler(this, 0))
    val currencyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), AddPortfolioResultHandler(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider keeps one instance across configuration changes, so Factory only runs
        // when none exists yet.
        viewModel = ViewModelProvider(this, Factory(this))[AddPortfolioViewModel::class.java]
        // A missing argument leaves the view model's own default source in place.
        viewModel.source = arguments?.getString(EXTRA_KEY_SOURCE) ?: viewModel.source
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_connect_add_portfolio, container, false) as ScrollView
        // The views go in by position, so the order of these ids decides which binding field each
        // fills; reordering them rewires the clicks below.
        binding = PortfolioItemBinding(
            view,
            view.findViewById<AppCompatButton>(R.id.add_sheet_manual),
            view.findViewById<ConnectPortfolioButton>(R.id.add_sheet_other),
            view.findViewById<LinearLayoutCompat>(R.id.add_sheet_badge),
            view.findViewById<AppCompatTextView>(R.id.add_sheet_description),
            view.findViewById<AppCompatTextView>(R.id.add_sheet_security),
            view.findViewById<AppCompatTextView>(R.id.add_sheet_title),
            view.findViewById<ConstraintLayout>(R.id.add_sheet_content),
            view.findViewById<ConstraintLayout>(R.id.add_sheet_scan),
            view.findViewById<ConstraintLayout>(R.id.add_sheet_any_wallet),
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each button gets its own handler kind, and these handlers are given no argument, hence
        // null.
        binding.icon.setOnClickAction { AddPortfolioClickHandler(this, 0)(null) }
        binding.amount.setOnClickAction { AddPortfolioClickHandler(this, 3)(null) }
        binding.action.setOnClickAction { AddPortfolioClickHandler(this, 4)(null) }
        binding.change.setOnClickAction { AddPortfolioClickHandler(this, 5)(null) }
        // The subtitle button runs AddPortfolioAction kind 1 through openAction rather than
        // through a click handler.
        binding.subtitle.setOnClickAction { openAction(AddPortfolioAction(this, 1)) }
        // Tied to viewLifecycleOwner, the observers stop with the view; each emission goes to
        // handler kind 6, 7 or 8.
        viewModel.portfolios.observe(viewLifecycleOwner, Observer { AddPortfolioClickHandler(this, 6)(it) })
        viewModel.otherPortfolios.observe(viewLifecycleOwner, Observer { AddPortfolioClickHandler(this, 7)(it) })
        viewModel.states.observe(viewLifecycleOwner, Observer { AddPortfolioClickHandler(this, 8)(it) })
        // isLoading lives in the view model, so it is set before launching and cleared when
        // loadAndUpdate returns.
        if (!viewModel.isLoading) {
            viewModel.isLoading = true
            // The load runs in the view's lifecycle scope and is cancelled when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.loadAndUpdate()
                viewModel.isLoading = false
            }
        }
    }

    override fun onDestroyView() {
        // A cancelled load never reaches its own reset of isLoading, so it is cleared here;
        // otherwise the next view would skip loading.
        viewModel.isLoading = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releasing frees the player's native resources; nulling the field keeps the released
        // player from being used through it again.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

    /** Runs what a button opens. */
    fun openAction(action: () -> Any?) {
        action()
    }

    /** A connection's chip: its hub (ActionDispatcher kind 9). */
    fun showPortfolioOptions(connection: ConnectionPortfolio) {
        ActionDispatcher(9, connection, this).invoke()
    }

    /** Closes the sheet this page is shown in, or its screen. */
    fun closeSheet() {
        (parentFragment as? DialogFragment)?.dismiss() ?: requireActivity().finish()
    }

    /**
     * Builds an AddPortfolioViewModel for whatever class is asked, through an unchecked cast.
     */
    private class Factory(val fragment: AddPortfolioFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // requireActivity throws when unattached; Factory is only used from onCreate, where
            // the fragment is attached.
            val application = fragment.requireActivity().application
            // One Gson instance is shared by the view model, the cache with its data source, and
            // the API.
            val gson = Gson()
            return AddPortfolioViewModel(
                gson, application.packageManager, Realm.getDefaultInstance(),
                PortfolioCache(gson, PortfolioMapper(), DataSource(application, gson)), PortfolioApi(gson),
                StringProvider(application), ModelMapper()
            ) as T
        }
    }

    companion object {
        /**
         * Read in onCreate, and also forwarded by AddPortfolioBottomSheet from its own arguments.
         */
        const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
    }
}
