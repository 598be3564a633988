/*
 * Shows a sheet that copies its arguments into a fragment-scoped MultipleAccountsViewModel and
 * links the buttons, the subtitle and cancelling the sheet to MultipleAccountsActionHandler. The
 * account list reaches the sheet through LiveData. In onViewCreated, the steps run in this order:
 * load the connection and accounts, run the title step, attach the adapter and observer, and only
 * then write availableAccounts.
 */
package com.fenmetix.crypto.portfolio.connection.multi_accounts

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.mapping.CurrencyIntentFactory
import app.portfolio.accounts.MultipleAccountsActionHandler
import app.portfolio.accounts.MultipleAccountsViewModel
import app.ui.binding.MultipleAccountsBinding
import app.news.DialogIcon
import app.ui.items.MultipleAccountsAdapter
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.multi_accounts.model.MultipleAccountModel

/**
 * The sheet listing the accounts a multi-account connection found (arguments
 * EXTRA_KEY_CONNECTION_PORTFOLIO and EXTRA_KEY_MULTIPLE_ACCOUNTS_LIST, as
 * AppIntentFactory.createMultipleAccountsIntent puts them). Continue returns the available
 * accounts' types (action 0), Update and closing the sheet cancel (1), the subtitle explains (2),
 * and the list shows each account with its error, if any (3).
 */
class MultipleAccountsFragment : Hilt_MultipleAccountsFragment<MultipleAccountsBinding>() {

    /**
     * Created on the first viewModel() call. The provider is scoped to the fragment, so the same
     * view model, with its accountModels, survives the view being recreated on rotation.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The factory builds MultipleAccountsViewModel whatever class is asked for, so the
            // unchecked cast holds only for the one request below.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                MultipleAccountsViewModel(CurrencyIntentFactory()) as T
        })[MultipleAccountsViewModel::class.java]
    }

    /**
     * Made once per fragment instance, so a recreated view gets the same adapter back.
     */
    val adapter: Lazy<MultipleAccountsAdapter> = lazy { DialogIcon(23)() as MultipleAccountsAdapter }

    fun viewModel(): MultipleAccountsViewModel = viewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val viewModel = viewModel()
        // Read again each time the view is created, and left null when the argument is absent.
        viewModel.connectionPortfolio =
            BundleCompat.getParcelable(args, EXTRA_KEY_CONNECTION_PORTFOLIO, ConnectionPortfolio::class.java)
        // The list is filled only while it is empty, because the view model outlives the view:
        // with three accounts in the arguments, a rotation without this check would leave six.
        if (viewModel.accountModels.isEmpty()) {
            BundleCompat.getParcelableArrayList(args, EXTRA_KEY_MULTIPLE_ACCOUNTS_LIST, MultipleAccountModel::class.java)
                ?.let { viewModel.accountModels.addAll(it) }
        }
        val binding = binding!!
        // DispatchingLambda kind 4: the title names the connection; without one the sheet closes
        app.callbacks3.DispatchingLambda(4, null, this).invoke(viewModel.connectionPortfolio)
        binding.tvMultipleAccountsSubtitle.setText(R.string.multiple_accounts_subtitle)
        binding.btnMultipleAccountsContinue.setText(R.string.multiple_accounts_continue)
        binding.btnMultipleAccountsUpdate.setText(R.string.multiple_accounts_update)
        binding.rvMultipleAccounts.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMultipleAccounts.adapter = adapter.value
        binding.btnMultipleAccountsContinue.setOnClickListener { MultipleAccountsActionHandler(this, 0).invoke(Unit) }
        binding.btnMultipleAccountsUpdate.setOnClickListener { MultipleAccountsActionHandler(this, 1).invoke(Unit) }
        binding.tvMultipleAccountsSubtitle.setOnClickListener { MultipleAccountsActionHandler(this, 2).invoke(Unit) }
        // Null values are skipped, and the observer is tied to the view's lifecycle, so it stops
        // when the view is destroyed.
        viewModel.availableAccountsView.observe(viewLifecycleOwner, Observer<Any?> { list ->
            if (list != null) MultipleAccountsActionHandler(this, 3).invoke(list)
        })
        // Posts a copy of accountModels, so later edits to that list don't change what was posted.
        viewModel.availableAccounts.value = ArrayList(viewModel.accountModels)
    }

    /** Closing the sheet without a choice cancels, as the Update button does. */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // The handler runs only while the fragment is still attached to its activity.
        if (isAdded) MultipleAccountsActionHandler(this, 1).invoke(Unit)
    }

    companion object {
        const val EXTRA_KEY_CONNECTION_PORTFOLIO = "EXTRA_KEY_CONNECTION_PORTFOLIO"
        const val EXTRA_KEY_MULTIPLE_ACCOUNTS_LIST = "EXTRA_KEY_MULTIPLE_ACCOUNTS_LIST"
    }
}
