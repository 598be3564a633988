/*
 * Builds the pieces of the chain selection sheet that WalletExplorerSelectionFragment wires
 * together: view bindings, a row spacing decoration, the row adapter, the view model, and small
 * listener and observer objects. Taps flow into the view model's LiveData: a row tap or a check
 * mark tap writes selectedPortfolio, and the add button calls addToWatchlist. That method posts
 * the chosen chain through ApiClient, bridged into a coroutine by continuationCallback. The
 * observers push LiveData changes back into the adapter and the binding, mostly through null-safe
 * calls, so an update that arrives after the views are gone does nothing.
 */
package com.walletconnect

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.data.DataSource
import app.holders.StringProvider
import app.mapper.PortfolioItemMapper
import app.mapper.PortfolioMapper
import app.portfolio.PortfolioDTO
import app.portfolio2.PortfolioCache
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.fragment.WalletExplorerSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import common.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ApiClient
import net.api.HttpMethod
import net.api.ResponseCallback
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// Only the members it calls.


/** fragment_wallet_explorer_selection.xml: the views the chain sheet binds. */
class FragmentWalletExplorerSelectionBinding(private val rootView: ConstraintLayout) : ViewBinding {
    val ivSelectExplorerBack: ImageView = rootView.findViewById(R.id.iv_select_explorer_back)
    val rvSelectExplorer: RecyclerView = rootView.findViewById(R.id.rv_select_explorer)
    val blurViewSelectExplorerAddToWatchlist: FrameLayout = rootView.findViewById(R.id.blur_view_select_explorer_add_to_watchlist)
    val btnSelectExplorerAddToWatchlist: Button = rootView.findViewById(R.id.btn_select_explorer_add_to_watchlist)
    /**
     * The override narrows the return type to ConstraintLayout, so callers get the concrete layout
     * without casting.
     */
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            FragmentWalletExplorerSelectionBinding(inflater.inflate(R.layout.fragment_wallet_explorer_selection, null, false) as ConstraintLayout)
    }
}

/** overlay_loader.xml: the sheet's message overlay, added to the sheet's root. */
class OverlayLoaderBinding(private val rootView: View) : ViewBinding {
    val tvOverlay: TextView = rootView.findViewById(R.id.tv_overlay)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): OverlayLoaderBinding {
            // With attachToRoot true, inflate returns the parent rather than the new view, so the
            // overlay is found as the parent's last child. For example, a parent with 3 children
            // gets the overlay at index 3, which is childCount - 1.
            inflater.inflate(R.layout.overlay_loader, parent, true)
            return OverlayLoaderBinding(parent.getChildAt(parent.childCount - 1))
        }
    }
}

/**
 * The axis along which SpaceItemDecoration adds its gaps.
 */
enum class Orientation { VERTICAL, HORIZONTAL }

/** [space] px between rows ([orientation]), and [edge] px before the first and after the last. */
class SpaceItemDecoration(private val orientation: Orientation, private val space: Int, private val edge: Int) :
    RecyclerView.ItemDecoration() {
    /**
     * Worked example with space 16, edge 24 and 5 items: position 0 gets 24 before and 8 after,
     * position 2 gets 8 and 8, and position 4 gets 8 and 24. Neighbouring rows therefore add up to
     * exactly space. A single item gets edge on both sides. An odd space loses its remainder: 15
     * gives 7 + 7.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With no adapter the count is 0, so last holds only for position -1, the value
        // getChildAdapterPosition gives a view that has no adapter position.
        val last = position == (parent.adapter?.itemCount ?: 0) - 1
        val before = if (position == 0) edge else space / 2
        val after = if (last) edge else space / 2
        if (orientation == Orientation.VERTICAL) outRect.set(0, before, 0, after) else outRect.set(before, 0, after, 0)
    }
}

/**
 * The chain sheet's rows: one per chain of the explorer's wallet (name and value); a row tap chooses that chain
 * ([onClick]), the check mark selects it ([onSelect]). The last two arguments the sheet passes null.
 */
class WalletExplorerAdapter(
    private val onClick: (PortfolioSelectionModel) -> Unit,
    private val onSelect: (PortfolioSelectionModel) -> Unit,
    @Suppress("UNUSED_PARAMETER") header: Any?,
    @Suppress("UNUSED_PARAMETER") footer: Any?,
) : RecyclerView.Adapter<WalletExplorerAdapter.Holder>() {
    /**
     * Replacing the list does not redraw the rows. ExplorersObserver calls notifyDataSetChanged
     * after setting it.
     */
    var items: List<PortfolioSelectionModel> = emptyList()
    /**
     * Compared with each item's id on bind. A null value marks only items whose id is also null.
     */
    var selectedId: String? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_explorer_item_name)
        val value: TextView = view.findViewById(R.id.tv_explorer_item_value)
        val check: ImageView = view.findViewById(R.id.iv_explorer_item_check)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_explorer, parent, false))

    override fun getItemCount() = items.size

    /**
     * Listeners are set again on every bind because holders are recycled, so each lambda captures
     * the item at this position.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.displayName
        holder.value.text = item.priceText
        // INVISIBLE rather than GONE keeps the check's space, so rows do not shift when the
        // selection moves.
        holder.check.visibility = if (item.id == selectedId) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { onClick(item) }
        holder.check.setOnClickListener { onSelect(item) }
    }
}

/** The chain sheet's state: the wallet's chains (v1/explorer/chains), the chosen one, the watchlist flag. */
class WalletExplorerSelectionViewModel(val resources: StringProvider) : ViewModel() {
    /** The portfolio the explorer shows (the sheet's starting selection). */
    var selectedPortfolioId: String? = null
    /**
     * Becomes true only after the POST succeeds, at the same moment watchlist is set for
     * observers.
     */
    var isAddedToWatchlist = false
    val loading = MutableLiveData<Boolean>()
    val watchlist = MutableLiveData<Boolean>()
    val selectedPortfolio = MutableLiveData<PortfolioSelectionModel?>()
    val errorEvent = MutableLiveData<Event<String?>>()
    val explorers = MutableLiveData<List<PortfolioSelectionModel>>()
    /**
     * Main dispatcher, because the coroutine writes LiveData values directly. Waiting inside
     * suspendCoroutine suspends the coroutine without blocking the main thread.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    val exceptionHandlerProvider = ExceptionHandlerProvider(this)
    val cache = PortfolioCache(Gson(), PortfolioMapper(), DataSource(resources.context.applicationContext, Gson()))
    val mapper = PortfolioItemMapper(StringProvider(resources.context.applicationContext))

    /** A failure: the loader off, its text as an error event. */
    class ExceptionHandlerProvider(private val viewModel: WalletExplorerSelectionViewModel) {
        // A new handler per launch. It uses postValue, which may be called from any thread.
        fun create() = CoroutineExceptionHandler { _, e ->
            viewModel.loading.postValue(false)
            viewModel.errorEvent.postValue(Event(e.message))
        }
    }

    /** The chosen chain onto the user's watchlist (POST v5/portfolios, visibility watch), as the explorer page adds it. */
    fun addToWatchlist() {
        // Looks up the chain picked in the sheet, falling back to the starting portfolio id. If
        // the explorer entities hold neither, nothing is sent and loading is left alone.
        val chosen = cache.getPortfolioEntities(PortfolioSelectionType.EXPLORER)[selectedPortfolio.value?.id ?: selectedPortfolioId] ?: return
        val model = cache.toModel(chosen)
        // A failed request ends in the handler: loading goes off, the message becomes an error
        // event, and isAddedToWatchlist stays false.
        viewModelScope.launch(dispatcher + exceptionHandlerProvider.create()) {
            loading.value = true
            // The body copies name, wallet and blockchain from the cached model, with visibility
            // set to the WATCHLIST type's value.
            val request = JSONObject().put("name", model.name).put("walletAddress", model.walletAddress)
                .put("blockchain", model.blockchain).put("visibility", PortfolioSelectionType.WATCHLIST.type)
            // Suspends until continuationCallback resumes with the response body or an exception.
            // The body is not used.
            suspendCoroutine<String> { cont ->
                ApiClient.instance.sendRequest(ApiClient.baseUrl + "v5/portfolios", HttpMethod.POST, ApiClient.headersWithAuth(),
                    request.toString().toRequestBody(ApiClient.jsonMediaType), continuationCallback(cont))
            }
            // Reached only after a successful response.
            loading.value = false
            isAddedToWatchlist = true
            watchlist.value = true
        }
    }
}

/** A request's body, or its failure with the server's message. */
fun continuationCallback(cont: kotlin.coroutines.Continuation<String>) = object : ResponseCallback() {
    override fun onResponse(response: String) = cont.resume(response)
    override fun onError(error: String?) {
        // Takes the server's "message" field when the error text is JSON. For example,
        // {"message":"Already exists"} gives "Already exists". Plain text, or JSON without that
        // field, falls back to the raw error, and a null error gives an Exception with a null
        // message.
        cont.resumeWithException(Exception(error?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() } ?: error))
    }
}

/** A row tap: that chain is the choice, and the sheet closes (its dismissal returns it). */
class ItemClickListener(private val fragment: WalletExplorerSelectionFragment) : (PortfolioSelectionModel) -> Unit {
    override fun invoke(item: PortfolioSelectionModel) {
        // The value is set before dismiss, so the tapped chain is already stored when the sheet
        // closes.
        fragment.viewModel.selectedPortfolio.value = item
        fragment.dismiss()
    }
}

/** The check mark: that chain is selected, the sheet stays. */
class ItemSelectListener(private val fragment: WalletExplorerSelectionFragment) : (PortfolioSelectionModel) -> Unit {
    override fun invoke(item: PortfolioSelectionModel) {
        // SelectedPortfolioObserver then moves the check mark to this row.
        fragment.viewModel.selectedPortfolio.value = item
    }
}

class BackClickListener(private val fragment: WalletExplorerSelectionFragment) : View.OnClickListener {
    /**
     * Closes the sheet without touching selectedPortfolio, which keeps the last choice.
     */
    override fun onClick(v: View?) = fragment.dismiss()
}

class AddToWatchlistClickListener(private val fragment: WalletExplorerSelectionFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.viewModel.addToWatchlist()
}

/** The list hidden while the chains load. */
class SelectionLoadingObserver(private val fragment: WalletExplorerSelectionFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        // INVISIBLE keeps the list's space while loading. A null value counts as not loading.
        fragment.binding?.rvSelectExplorer?.visibility = if (loading == true) View.INVISIBLE else View.VISIBLE
    }
}

/** Added to the watchlist: the add button goes, and the sheet says so. */
class WatchlistObserver(private val fragment: WalletExplorerSelectionFragment) : (Boolean?) -> Unit {
    override fun invoke(added: Boolean?) {
        // False or null does nothing. The add button's container is removed from the layout with
        // GONE.
        if (added != true) return
        fragment.binding?.blurViewSelectExplorerAddToWatchlist?.visibility = View.GONE
        fragment.showOverlay(fragment.getString(R.string.explorer_selection_added))
    }
}

class SelectedPortfolioObserver(private val fragment: WalletExplorerSelectionFragment) : (PortfolioSelectionModel?) -> Unit {
    override fun invoke(model: PortfolioSelectionModel?) {
        // A full rebind, so both the old and the new checked rows redraw. A null model clears the
        // check mark except on items with a null id.
        fragment.adapter?.apply { selectedId = model?.id; notifyDataSetChanged() }
    }
}

class ExplorersObserver(private val fragment: WalletExplorerSelectionFragment) : (List<PortfolioSelectionModel>?) -> Unit {
    override fun invoke(list: List<PortfolioSelectionModel>?) {
        // A null list shows as an empty list.
        fragment.adapter?.apply { items = list.orEmpty(); notifyDataSetChanged() }
    }
}

/** A failure's text on the sheet's overlay. */
class SelectionErrorObserver(private val fragment: WalletExplorerSelectionFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        // Null or empty messages show nothing.
        if (!message.isNullOrEmpty()) fragment.showOverlay(message)
    }
}
