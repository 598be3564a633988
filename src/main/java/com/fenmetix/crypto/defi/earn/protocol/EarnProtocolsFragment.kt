/*
 * Shows a searchable, refreshable list of earn protocols and opens a detail screen for the tapped
 * one. onCreate gets a fragment-scoped view model. onViewCreated copies the launch arguments into
 * that view model, then wires the search view, the list, the zero-balance checkbox and
 * pull-to-refresh. It observes the view model's protocols, messages, loading and result state
 * before asking for the first load. A tap goes to openProtocolDetail, which passes the same
 * arguments on to the detail fragment.
 */
package com.fenmetix.crypto.defi.earn.protocol

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.earn.model.EarnProtocolModel
import app.earn.model.EarnProtocolsAdapter
import app.earn.model.EarnProtocolsViewModel
import app.news.CallbackDispatcher
import app.ui.binding.FragmentEarnProtocolsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import home.filter.timeframe.LazyAction

// (@AndroidEntryPoint: its Hilt base is written by hand)
class EarnProtocolsFragment :
    Hilt_EarnProtocolsFragment<FragmentEarnProtocolsBinding>() {

    /**
     * ViewModelProvider(this) ties the view model to this fragment, so it and the values copied
     * into it outlive a recreated view.
     */
    lateinit var viewModel: EarnProtocolsViewModel
    /**
     * This is null until onViewCreated builds it, and every later use goes through ?., so a
     * callback that comes first does nothing.
     */
    private var adapter: EarnProtocolsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[EarnProtocolsViewModel::class.java]
    }

    override fun onDestroyView() {
        // This runs before the superclass call, while the fragment's view still exists, so the
        // search view is released first.
        // (R8 name at this site: the search view drops its keyboard and posted search)
        binding!!.searchViewEarnProtocols.clearSearchFocus()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments, the view model keeps whatever values it already had. The typed
        // getParcelable runs only above API 33. Older versions cast with as?, so a parcel of the
        // wrong type gives null instead of throwing.
        arguments?.let { bundle ->
            viewModel.actionPortfolio = if (Build.VERSION.SDK_INT > 33) {
                bundle.getParcelable("ACTION_DEFI_MODEL", ActionPortfolioModel::class.java)
            } else {
                bundle.getParcelable<Parcelable>("ACTION_DEFI_MODEL") as? ActionPortfolioModel
            }
            viewModel.selectedProtocolId = bundle.getString("PROTOCOL_ID")
            viewModel.preselection = if (Build.VERSION.SDK_INT > 33) {
                bundle.getParcelable("EXTRA_PORTFOLIO_PRESELECTION_MODEL", PortfolioPreselectionModel::class.java)
            } else {
                bundle.getParcelable<Parcelable>("EXTRA_PORTFOLIO_PRESELECTION_MODEL") as? PortfolioPreselectionModel
            }
        }

        val userSettings = UserSettings.get()
        // The method reference becomes the adapter's row-click handler, so every tap ends in
        // openProtocolDetail.
        adapter = EarnProtocolsAdapter(userSettings, ::openProtocolDetail)

        binding!!.toolbar.setLeftActionClickListener { onBackPress() }

        binding!!.searchViewEarnProtocols.apply {
            setup(this@EarnProtocolsFragment, null)
            setOnSearchListener { query -> viewModel.fetchProtocols(query) }
            // (the typed text: app.news.CallbackDispatcher kind 9, a debounced search)
            addSearchListener(CallbackDispatcher(this@EarnProtocolsFragment, 9))
        }

        binding!!.protocolsRecyclerView.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@EarnProtocolsFragment.adapter
            setHasFixedSize(true)
        }

        // The checked value isn't passed on here; the listener only asks the adapter to rebind
        // every row.
        binding!!.hideZeroBalanceCheckBox.setOnCheckedChangeListener { _, _ ->
            adapter?.notifyDataSetChanged()
        }

        binding!!.protocolRefreshLayout.setOnRefreshListener { LazyAction(this, 16)() }

        // Any emission stops the refresh spinner. Null or an empty list clears the adapter and
        // returns early, so submit only ever gets a non-empty list.
        viewModel.protocols.observe(viewLifecycleOwner) {
            binding!!.protocolRefreshLayout.setRefreshing(false)
            val items = it
            if (items.isNullOrEmpty()) {
                adapter?.clear()
                return@observe
            }
            adapter?.submit(items)
        }
        viewModel.pendingEvents.observe(viewLifecycleOwner) { message ->
            Toast.makeText(view.context, message, Toast.LENGTH_SHORT).show()
        }
        // Only a true value acts, and it empties the list while a load runs. False or null leaves
        // the rows alone.
        viewModel.loading.observe(viewLifecycleOwner) {
            if (it == true) {
                adapter?.clear()
            }
        }
        // The no-results container is shown unless isSuccess is exactly true, which includes a
        // null state.
        viewModel.resultState.observe(viewLifecycleOwner) { resultState ->
            binding!!.protocolRefreshLayout.setRefreshing(false)
            binding!!.containerNoSearchResults.visibility =
                if (resultState?.isSuccess != true) View.VISIBLE else View.GONE
        }
        // Loads with no query. The search listener calls the same method with the typed query.
        viewModel.fetchProtocols()
    }

    /**
     * A null protocol is ignored. Only the first blockchain is passed, or null when the list is
     * null or empty. The action and preselection models that this fragment got are handed on under
     * the same keys.
     */
    private fun openProtocolDetail(protocol: EarnProtocolModel?) {
        protocol ?: return
        val protocolId = protocol.id
        val blockChain = protocol.blockchains?.firstOrNull()
        val actionDefiModel = viewModel.actionPortfolio
        val preselection = viewModel.preselection

        val fragment = EarnProtocolDetailFragment()
        val bundle = Bundle()
        bundle.putString("PROTOCOL_ID", protocolId)
        bundle.putString("BLOCKCHAIN", blockChain)
        bundle.putParcelable("ACTION_DEFI_MODEL", actionDefiModel)
        bundle.putParcelable(
            "EXTRA_PORTFOLIO_PRESELECTION_MODEL",
            preselection
        )
        fragment.arguments = bundle

        // The detail fragment is added on top of R.id.container rather than replacing it, and it
        // goes on the back stack, so Back returns to this list. Nothing happens if the fragment
        // has no activity.
        activity?.run {
            supportFragmentManager?.let {
                it.beginTransaction()
                    .add(R.id.container, fragment)
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
