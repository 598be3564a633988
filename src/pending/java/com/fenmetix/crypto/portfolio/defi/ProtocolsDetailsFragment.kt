/*
 * Shows a searchable, pull-to-refresh list of protocols whose filter, sort, parent and page type
 * come from the host activity's intent. onCreate gets the view model from a factory wrapping the
 * context, and onCreateView inflates the layout and checks every required child view, building the
 * binding or throwing with the id of the first one it cannot find. onViewCreated then copies the
 * intent model into the view model and wires the search, refresh and live-data callbacks, which
 * are handed this fragment. Last, it launches the first load on the view model's scope. The
 * lateinit viewModel and binding are set in onCreate and onCreateView, so anything that reads them
 * must run after those steps, which Android's fragment lifecycle order provides.
 */
package com.fenmetix.crypto.portfolio.defi

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.widgets.AppActionBar
import com.simform.refresh.SSPullToRefreshLayout
import com.walletconnect.ContextProvider
import com.walletconnect.LoadProtocolsBlock
import com.walletconnect.NoProtocolsBinding
import com.walletconnect.ProtocolsDetailsAdapter
import com.walletconnect.ProtocolsDetailsViewModel
import com.walletconnect.ProtocolsRefreshCallback
import com.walletconnect.ProtocolsSearchCallback
import com.walletconnect.ProtocolsUpdateCallback
import com.walletconnect.ScreenBinding
import com.walletconnect.ViewBindingUtils
import com.walletconnect.ViewExtensions
import com.walletconnect.ViewModelExtensions
import com.walletconnect.ViewModelFactory
import kotlinx.coroutines.launch

class ProtocolsDetailsFragment : BaseKtFragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Created with the fragment instance rather than the view, so the same adapter is reattached
     * whenever the view is recreated.
     */
    private val adapter = ProtocolsDetailsAdapter()

    private lateinit var viewModel: ProtocolsDetailsViewModel
    /**
     * Stays empty unless the intent carries a protocol details model; it is then used as the app
     * bar title.
     */
    private var title: String = ""
    private lateinit var binding: ScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the provider to this fragment keeps the view model, and the filter and sort
        // written into it, across configuration changes of the same fragment.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(ContextProvider(requireContext()))).get(ProtocolsDetailsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_protocols_details, container, false)
        // Id of the first required view that could not be found
        var missingId = R.id.app_bar_protocols_details
        val appBar = ViewBindingUtils.findChildViewById(view, R.id.app_bar_protocols_details) as AppActionBar?
        if (appBar != null) {
            // missingId is moved forward before each lookup, so if a lookup returns null it still
            // names the view that failed, for the exception thrown below.
            missingId = R.id.layout_protocol_details_no_protocols
            val noProtocolsView = ViewBindingUtils.findChildViewById(view, R.id.layout_protocol_details_no_protocols)
            if (noProtocolsView != null) {
                // The no-protocols child views are looked up inside their own container, so they
                // use a separate id tracker and that container's resources for the message.
                var noProtocolsMissingId = R.id.image_back_no_protocols
                val backImage = ViewBindingUtils.findChildViewById(noProtocolsView, R.id.image_back_no_protocols) as ImageView?
                if (backImage != null) {
                    noProtocolsMissingId = R.id.label_no_protocols_text
                    val textLabel = ViewBindingUtils.findChildViewById(noProtocolsView, R.id.label_no_protocols_text) as TextView?
                    if (textLabel != null) {
                        noProtocolsMissingId = R.id.label_no_protocols_title
                        val titleLabel = ViewBindingUtils.findChildViewById(noProtocolsView, R.id.label_no_protocols_title) as TextView?
                        if (titleLabel != null) {
                            val noProtocolsBinding =
                                NoProtocolsBinding(noProtocolsView as ConstraintLayout, backImage, textLabel, titleLabel)
                            missingId = R.id.rv_protocols_details
                            val recyclerView = ViewBindingUtils.findChildViewById(view, R.id.rv_protocols_details) as RecyclerView?
                            if (recyclerView != null) {
                                missingId = R.id.search_view_protocols_details
                                val searchView = ViewBindingUtils.findChildViewById(view, R.id.search_view_protocols_details) as CSSearchView?
                                if (searchView != null) {
                                    missingId = R.id.swipe_refresh_protocols_details
                                    val refreshLayout =
                                        ViewBindingUtils.findChildViewById(view, R.id.swipe_refresh_protocols_details) as SSPullToRefreshLayout?
                                    if (refreshLayout != null) {
                                        binding = ScreenBinding(
                                            view as ConstraintLayout,
                                            appBar,
                                            noProtocolsBinding,
                                            recyclerView,
                                            searchView,
                                            refreshLayout,
                                            4
                                        )
                                        return binding.root
                                    }
                                }
                            }
                            // Reached when the recycler, search view or refresh layout is missing;
                            // for example, if the recycler is found but the search view is not,
                            // missingId is search_view_protocols_details.
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                        }
                    }
                }
                // Reached when the back image, text label or title label is missing inside the
                // no-protocols container.
                throw NullPointerException(
                    "Missing required view with ID: " + noProtocolsView.resources.getResourceName(noProtocolsMissingId)
                )
            }
        }
        // Reached when the app bar or the no-protocols container itself is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The arguments are read from the activity's intent extras, not from fragment arguments,
        // so this fragment depends on the activity that hosts it.
        val bundle = requireActivity().intent?.extras
        val protocolDetailsIntentModel = if (bundle != null) {
            // The typed getParcelable overload exists only from API 33 (TIRAMISU); older versions
            // use the deprecated untyped call with a safe cast, which gives null if the type does
            // not match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "extra_key_protocols",
                    ProtocolDetailsIntentModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("extra_key_protocols") as? ProtocolDetailsIntentModel
            }
        } else null

        // The view model fields are set here, before the first load is launched at the end of this
        // method, so that load uses them.
        if (protocolDetailsIntentModel != null) {
            viewModel.filter = protocolDetailsIntentModel.filter
            viewModel.sort = protocolDetailsIntentModel.sort
            viewModel.parentId = protocolDetailsIntentModel.parentId
            title = protocolDetailsIntentModel.title
            viewModel.pageType = protocolDetailsIntentModel.type
        } else {
            // finish() only asks the activity to close; the setup below still runs, with the
            // default empty title.
            requireActivity().finish()
        }

        (binding.appBar as AppActionBar).setTitle(title)
        (binding.searchView as CSSearchView).setSearchBarFocusChangeListener {}
        (binding.searchView as CSSearchView).setQueryListener(ProtocolsSearchCallback(this))
        (binding.recyclerView as RecyclerView).adapter = adapter
        ViewExtensions.setOnRefresh(binding.refreshLayout as SSPullToRefreshLayout, ProtocolsRefreshCallback(this))
        (binding.refreshLayout as SSPullToRefreshLayout).isEnabled = viewModel.filter == null
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // callback does not touch a binding that no longer exists.
        viewModel.protocolsLiveData.observe(viewLifecycleOwner, ProtocolsUpdateCallback(this))

        // The view model's dispatcher and exception handler are combined into one coroutine
        // context, so the load block runs on that dispatcher and its exceptions go to that
        // handler.
        ViewModelExtensions.getScope(viewModel).launch(
            viewModel.dispatchers.dispatcher() + viewModel.exceptionHandler,
            block = LoadProtocolsBlock(viewModel, null)
        )
    }

}
