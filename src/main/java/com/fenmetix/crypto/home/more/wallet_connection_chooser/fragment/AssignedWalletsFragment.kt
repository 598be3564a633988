/*
 * Lists the account's assigned wallets. onCreateView inflates the hand-written binding;
 * onViewCreated attaches the adapter, registers four LiveData observers and a child fragment
 * result listener, then asks the view model to load. Every UI reaction goes through
 * AssignedWalletsCallback or ActionDispatcher, created fresh per event with a kind number. The
 * view model comes from a private Factory that needs a Context, so it may only be read once the
 * fragment is attached.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import session.SessionStore
import wallet.auth.AuthSignWalletRepository
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks2.ActionDispatcher
import app.holders.DispatcherProvider
import app.session.UserDataSource
import app.wallet.AssignedWalletsCallback
import app.wallet.connection.AssignedWalletsViewModel
import com.fenmetix.crypto.home.BaseHomeFragment
import ui.listadapters.ImageTextListAdapter

/**
 * The wallets assigned to the signed-in account (profile -> Assigned wallets): AssignedWalletsCallback fills
 * it by kind (1 list, 2 error, 3 loading, 4 unassigned; a row's delete icon asks before [deleteWallet]; 0 the
 * new-wallet button's chooser dialog), ActionDispatcher 20 unassigns through [viewModel].
 */
class AssignedWalletsFragment : BaseHomeFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentAssignedWalletsBinding

    /**
     * The factory lambda runs only on the first read of the value, and requireContext() throws if
     * the fragment is not attached then.
     */
    val viewModelLazy: Lazy<AssignedWalletsViewModel> = viewModels { Factory(requireContext()) }

    val viewModel: AssignedWalletsViewModel get() = viewModelLazy.value

    /**
     * The adapter is created once per fragment instance and survives view recreation; its rows
     * report through AssignedWalletsCallback kind 6.
     */
    val adapter: ImageTextListAdapter by lazy { ImageTextListAdapter(AssignedWalletsCallback(this, 6)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated root is not attached to container; returning it lets the fragment manager
        // attach it.
        binding = FragmentAssignedWalletsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionBack.setOnClickListener { close() }
        // The new-wallet button opens the chooser dialog (AssignedWalletsCallback 0)
        binding.actionNewWallet.setOnClickListener { AssignedWalletsCallback(this, 0)(it) }
        // A new layout manager is set on each view creation, because the RecyclerView is new every
        // time.
        binding.rvAssignedWallets.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAssignedWallets.adapter = adapter
        // A new AssignedWalletsCallback is built for each emission, and only its kind number
        // differs between these four observers.
        viewModel.assignedWalletsState.observe(viewLifecycleOwner, Observer { AssignedWalletsCallback(this, 1)(it) })
        viewModel.errorState.observe(viewLifecycleOwner, Observer { AssignedWalletsCallback(this, 2)(it) })
        viewModel.loading.observe(viewLifecycleOwner, Observer { AssignedWalletsCallback(this, 3)(it) })
        viewModel.unassignResultState.observe(viewLifecycleOwner, Observer { AssignedWalletsCallback(this, 4)(it) })
        // The embedded chooser's wallet assigned -> the list reloads (CallbackDispatcher f)
        childFragmentManager.setFragmentResultListener(ElriBexChooserFragment.WALLET_ASSIGNED_RESULT, viewLifecycleOwner, app.dispatch5.CallbackDispatcher(this, 5))
        // The load runs on every view creation, including a return from the back stack, so the
        // list is always fetched again.
        viewModel.loadAssignedWallets()
    }

    /** Unassigns [walletId] (the confirmation's action). */
    fun deleteWallet(walletId: String) {
        // Kind 20 with the wallet id carries out the unassignment through the view model.
        ActionDispatcher(20, this, walletId)()
    }

    /**
     * UserDataSource gets the application context, so the view model, which outlives views, holds
     * no fragment or activity context.
     */
    private class Factory(val context: android.content.Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AssignedWalletsViewModel(DispatcherProvider(), UserDataSource(context.applicationContext),
                AuthSignWalletRepository.instance, SessionStore()) as T
    }
}
