/*
 * Lists discover groups under a portfolio selector. Picking a portfolio stores its id and
 * connection id in the view model and reloads the groups. Tapping a group logs it and starts
 * DiscoverItemsByTypeActivity with the group and those ids as extras. Each view creation reads the
 * type and source arguments, registers observers, then loads groups and portfolios, and a group
 * posted to items is opened once and then cleared.
 */
package com.fenmetix.crypto.discover.fragment

import discover.adapters.DiscoverSectionAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import discover.binding.FragmentDiscoverGroupsBinding as PageBinding
import com.fenmetix.crypto.discover.activity.DiscoverItemsByTypeActivity
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import app.analytics.AnalyticsTracker
import app.analytics.setClickListener
import discover.wallet.PortfolioSelectionViewModel

class DiscoverGroupsFragment : Hilt_DiscoverGroupsFragment() {

    private lateinit var binding: PageBinding
    private val viewModel by viewModels<PortfolioSelectionViewModel>()
    private val adapter by lazy {
        DiscoverSectionAdapter { openGroup(it) }
    }
    /**
     * Registered in a field initializer, as the Activity Result API requires registration before
     * the fragment is created. A result of any kind reloads the portfolios.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.reloadPortfolios()
    }

    private fun onPortfolioSelected(portfolioSelected: PortfolioSelectionModel) {
        // The "all" id is stored as null, and any other id, say "p1", is kept. openGroup later
        // sends this value as the portfolio extra.
        viewModel.searchQuery = portfolioSelected.id.takeIf {
            it != "all"
        }
        // Null when the chosen entry has no connection model.
        viewModel.selectedId = portfolioSelected.connectionModel?.id
        viewModel.updateSelectionList()
        viewModel.loadGroups(false)
    }

    private fun openGroup(group: DiscoverGroupModel) {
        AnalyticsTracker.trackDiscoverGroupOpened(viewModel.sourceScreen, group.type)
        val context = requireContext()
        val portfolioId = viewModel.searchQuery
        val source = viewModel.sourceScreen
        val connectionId = viewModel.selectedId
        val intent = Intent(context, DiscoverItemsByTypeActivity::class.java)
        // The keys match the ones DiscoverItemsByTypeFragment reads from its activity's intent,
        // and null ids are put as null extras.
        intent.putExtras(
            bundleOf(
                "extra_key_discover_group_item" to group,
                "extra_key_portfolio_id" to portfolioId,
                "source" to source,
                "extra_key_connection_id" to connectionId
            )
        )
        startActivity(intent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.selectedType = arguments?.getString("discoverType")
        // Falls back to "discover_page" when no source argument is passed.
        viewModel.sourceScreen = arguments?.getString("EXTRA_KEY_SOURCE") ?: "discover_page"
        with(binding) {
            this.portfolioSelectionView.setClickListener {
                viewModel.onPortfolioSelectionClick()
            }
            this.portfolioSelectionView.setOnItemSelectedListener {
                onPortfolioSelected(it)
            }
            this@DiscoverGroupsFragment.viewModel.selection.observe(
                viewLifecycleOwner
            ) { groups ->
                this@DiscoverGroupsFragment.adapter.submitList(groups)
            }
            // a discover_type link's group (GroupsLoader posts the one of selectedType): opened once
            // (the route's screen)
            this@DiscoverGroupsFragment.viewModel.items.observe(
                viewLifecycleOwner
            ) { group ->
                if (group != null) {
                    // LiveData hands its latest value to every new observer, so clearing items
                    // before openGroup stops a recreated view from opening the same group again.
                    // selectedType is cleared with it.
                    this@DiscoverGroupsFragment.viewModel.selectedType = null
                    this@DiscoverGroupsFragment.viewModel.items.value = null
                    openGroup(group)
                }
            }
            // A null loading value hides the progress layout.
            this@DiscoverGroupsFragment.viewModel.loading.observe(
                viewLifecycleOwner
            ) { loading ->
                this.progressLayout.isVisible = loading == true
            }
            this@DiscoverGroupsFragment.viewModel.errors.observe(
                viewLifecycleOwner
            ) { error ->
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
            }
            this@DiscoverGroupsFragment.viewModel.portfolios.observe(
                viewLifecycleOwner
            ) { portfolios ->
                this.portfolioSelectionView.setItems(portfolios)
            }
            this@DiscoverGroupsFragment.viewModel.emptyState.observe(
                viewLifecycleOwner
            ) { isEmpty ->
                this.emptyStateView.isVisible = isEmpty
            }
            this.recyclerView.adapter = this@DiscoverGroupsFragment.adapter
        }
        // Both loads run on every view creation, after the observers are registered, so results
        // posted from here on reach them.
        viewModel.loadGroups(true)
        viewModel.reloadPortfolios()
    }
}
