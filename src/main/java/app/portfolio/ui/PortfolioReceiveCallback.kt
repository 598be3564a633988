/*
 * Reacts to events from the receive screen of a portfolio flow, with one function object per
 * reaction. The integer `branch` fixed at construction picks the reaction, and `value` is cast to
 * whatever that branch expects: a String, Int, Boolean, model, list, Bitmap or View. Each branch
 * either updates views through the fragment's binding, launches a picker activity through one of
 * the fragment's launchers, shows a dialog or sheet, or reports to analytics. Branch 14 opens the
 * portfolio selection sheet with a new instance of this class set to branch 15, so a portfolio
 * picked there comes back through branch 15. Any branch number outside 0–18 is treated as a
 * copy-to-clipboard request.
 */
package app.portfolio.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.CoinIconResolver
import app.analytics.getViewScreenY
import app.analytics.hideView
import app.analytics.shareTextFromView
import app.analytics.showDialogFragment
import app.analytics.showView
import androidx.core.content.ContextCompat as ContextDrawables
import app.intents.AppIntentFactory
import app.image.ImageLoader
import app.portfolio3.selectPortfolio
import app.ui.binding.PortfolioReceiveBinding
import com.fenmetix.crypto.R
import toast.ToastUtils
import app.ui.misc.ActionsOrientation
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosSelectReceiveCoinActivity
import com.fenmetix.crypto.portfolio_v2.activity.PortfoliosSelectReceiveNetworkActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioReceiveFragment
import com.fenmetix.crypto.portfolio_v2.model.CoinModel
import com.fenmetix.crypto.portfolio_v2.model.NetworkModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import kotlinx.coroutines.launch
import java.util.Locale

// The fragment's binding is read anew on every access, as it may be released with the view.
private val PortfolioReceiveFragment.receiveBinding: PortfolioReceiveBinding
    get() = binding!!

/**
 * Both properties are read-only, so one instance always runs the same branch; a reaction with
 * another branch needs a new instance.
 */
class PortfolioReceiveCallback(
    val fragment: PortfolioReceiveFragment,
    val branch: Int,
) : Function1<Any?, Unit> {
    /**
     * Casts are unchecked against the branch, so a value of the wrong type throws
     * ClassCastException, and branches using `!!` or a non-null cast throw on null.
     */
    override fun invoke(value: Any?) {
        when (branch) {
            // Error path: the selector and the selection text are cleared before the message is
            // shown as a toast.
            0 -> {
                val message = value as String?
                fragment.receiveBinding.networkSelectionViewReceive.hideView()
                fragment.setSelectionText(null)
                val containerReceiveCoin: View = fragment.receiveBinding.containerReceiveCoin
                // Branch 4 may have fixed the scroll view to a set height; while the coin
                // container is hidden, that height is reset to wrap content so the scroll view
                // sizes to what it still shows.
                if (containerReceiveCoin.visibility != View.VISIBLE) {
                    fragment.receiveBinding.scrollViewReceive.updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
                ToastUtils.showError(fragment.requireContext(), message)
            }
            1 -> {
                val model = (value as PortfolioSelectionIntentModel?)!!
                val context = fragment.requireContext()
                val intent = AppIntentFactory(context).createPortfolioSelectionIntent(model)
                fragment.portfolioSelectionLauncher.launch(intent, null)
            }
            // The safe call skips the whole call, argument included, so a null list only throws
            // when `eventSink` exists.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>?
                fragment.eventSink?.setItems(list!!)
            }
            // A null text hides the additional info label rather than showing it empty.
            3 -> {
                val info = value as String?
                if (info != null) {
                    fragment.receiveBinding.tvReceiveAdditionalInfo.showView()
                    fragment.receiveBinding.tvReceiveAdditionalInfo.text = info
                } else {
                    fragment.receiveBinding.tvReceiveAdditionalInfo.hideView()
                }
            }
            4 -> {
                // A plain non-null cast, so null throws. The height is in pixels or is a
                // LayoutParams constant such as WRAP_CONTENT (-2).
                val height = value as Int
                fragment.receiveBinding.scrollViewReceive.updateLayoutParams {
                    this.height = height
                }
            }
            // Does the same clearing as branch 0, but reports `message` in a confirmation dialog
            // instead of a toast; a null message throws at `message!!`.
            5 -> {
                val message = value as String?
                fragment.receiveBinding.networkSelectionViewReceive.hideView()
                fragment.setSelectionText(null)
                val orientation = ActionsOrientation.HORIZONTAL
                val dialog = ConfirmationDialogFragment(
                    fragment.getString(R.string.receive_unavailable_title),
                    message!!,
                    null,
                    fragment.getString(R.string.receive_unavailable_ok),
                    null,
                    orientation,
                    null,
                    null,
                    null,
                    null,
                    true,
                )
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
            // Showing the loader empties the list and hides the QR, network, info and QR error
            // views; turning it off hides only the loader, so other branches must show the content
            // again.
            6 -> {
                val visible = (value as Boolean?)!!
                val binding = fragment.receiveBinding
                val loader = binding.containerPortfoliosReceiveLoader
                if (visible) {
                    fragment.eventSink?.setItems(emptyList())
                    loader.showView()
                    binding.containerReceiveQr.hideView()
                    // The flag is cleared when it is read, so the coin container is hidden on the
                    // first load after the flag is set and stays visible during later loads.
                    if (fragment.viewModel.shouldReload) {
                        fragment.viewModel.shouldReload = false
                        binding.containerReceiveCoin.hideView()
                    }
                    binding.containerReceiveNetwork.hideView()
                    binding.tvReceiveAdditionalInfo.hideView()
                    binding.tvReceiveQrError.hideView()
                } else {
                    loader.hideView()
                }
            }
            7 -> fragment.setSelectionText(value as String?)
            8 -> {
                // A null coin hides its container. Otherwise the icon loads from the coin's URL,
                // with a placeholder built from its symbol.
                val coin = value as CoinModel?
                if (coin != null) {
                    fragment.receiveBinding.containerReceiveCoin.showView()
                    val iconUrl = coin.iconUrl
                    ImageLoader.loadOptional(
                        iconUrl,
                        null,
                        fragment.receiveBinding.ivReceiveCoinIcon,
                        null,
                        CoinIconResolver.createPlaceholder(fragment.context, coin.symbol),
                    )
                    fragment.receiveBinding.tvReceiveCoinName.text = coin.name
                } else {
                    fragment.receiveBinding.containerReceiveCoin.hideView()
                }
            }
            // Mirrors branch 8 for the network, with a fixed drawable as the placeholder.
            9 -> {
                val network = value as NetworkModel?
                if (network != null) {
                    fragment.receiveBinding.containerReceiveNetwork.showView()
                    val logo = network.logo
                    ImageLoader.loadOptional(
                        logo,
                        null,
                        fragment.receiveBinding.ivReceiveNetworkIcon,
                        null,
                        ContextDrawables.getDrawable(fragment.requireContext(), R.drawable.ic_receive_network_placeholder),
                    )
                    fragment.receiveBinding.tvReceiveNetworkName.text = network.name
                } else {
                    fragment.receiveBinding.containerReceiveNetwork.hideView()
                }
            }
            // When the selection is null the selector is hidden but the name label is left as it
            // is, so branch 11 decides whether the label shows.
            10 -> {
                val selection = value as PortfolioSelectionModel?
                fragment.receiveBinding.networkSelectionViewReceive.isVisible = selection != null
                if (selection != null) {
                    fragment.receiveBinding.tvPortfoliosReceiveName.hideView()
                    fragment.receiveBinding.networkSelectionViewReceive.bind(selection)
                }
            }
            11 -> {
                val name = value as String?
                fragment.receiveBinding.tvPortfoliosReceiveName.showView()
                fragment.receiveBinding.tvPortfoliosReceiveName.text = name
            }
            // The portfolio id comes from the current receive model and is null when nothing is
            // selected; it travels with the coin list to the coin picker.
            12 -> {
                @Suppress("UNCHECKED_CAST")
                val coins = (value as ArrayList<Parcelable>?)!!
                val context = fragment.requireContext()
                val portfolioId = fragment.viewModel.selectedReceiveModel?.id
                val intent = Intent(context, PortfoliosSelectReceiveCoinActivity::class.java)
                intent.putExtra("extra_key_portfolio_id", portfolioId)
                intent.putParcelableArrayListExtra("extra_key_receive_coins", coins)
                fragment.coinSelectionLauncher.launch(intent, null)
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val networks = (value as ArrayList<Parcelable>?)!!
                val context = fragment.requireContext()
                val intent = Intent(context, PortfoliosSelectReceiveNetworkActivity::class.java)
                intent.putParcelableArrayListExtra("extra_key_receive_networks", networks)
                fragment.networkSelectionLauncher.launch(intent, null)
            }
            // Reports that the selection sheet opened, then shows it. `connectionId` stays null
            // when no parent portfolio is found or it has no connection model.
            14 -> {
                val coinId = fragment.viewModel.selectedCoinId()
                val viewModel = fragment.viewModel
                var connectionId: String? = null
                val portfolio = viewModel.findPortfolio(viewModel.selectedReceiveModel?.parentId)
                if (portfolio != null) {
                    val connection = portfolio.connectionModel
                    if (connection != null) {
                        connectionId = connection.id
                    }
                }
                // Locale.ROOT makes the lowercased type independent of the device locale, which
                // otherwise could change letters such as 'I'.
                val type = fragment.viewModel.receiveType().name.lowercase(Locale.ROOT)
                AnalyticsTracker.trackPortfolioSelectionOpened("receive", coinId, connectionId, type)
                val selectionType = PortfolioSelectionType.MY_PORTFOLIOS
                val models = fragment.viewModel.selectionItems
                // The sheet's callback is this class set to branch 15, which handles the portfolio
                // chosen there.
                val selectionFragment = PortfolioNetworkSelectionFragment(
                    models,
                    PortfolioReceiveCallback(fragment, 15),
                    null,
                    false,
                    true,
                    selectionType,
                )
                selectionFragment.showDialogFragment(fragment.childFragmentManager)
            }
            // Runs `selectPortfolio` in a coroutine on the view model's scope; the refresh and the
            // analytics event run right away in this call, and the coin and connection ids are
            // read after the refresh.
            15 -> {
                val selection = value as PortfolioSelectionModel
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch { viewModel.selectPortfolio(selection) }
                fragment.viewModel.refreshReceiveState()
                val coinId = fragment.viewModel.selectedCoinId()
                val currentViewModel = fragment.viewModel
                var connectionId: String? = null
                val portfolio = currentViewModel.findPortfolio(currentViewModel.selectedReceiveModel?.parentId)
                if (portfolio != null) {
                    val connection = portfolio.connectionModel
                    if (connection != null) {
                        connectionId = connection.id
                    }
                }
                val type = fragment.viewModel.receiveType().name.lowercase(Locale.ROOT)
                AnalyticsTracker.trackPortfolioSelected("receive", coinId, connectionId, type)
            }
            16 -> {
                val bitmap = value as Bitmap
                // A bitmap can arrive after the fragment is detached, and the binding accessor
                // would then throw on `binding!!`, so the image is dropped instead.
                if (fragment.isAdded) {
                    fragment.receiveBinding.ivReceiveQr.setImageBitmap(bitmap)
                }
            }
            17 -> fragment.dismiss()
            // Shares the current address through the given view with a chooser title; it does
            // nothing while the address is null.
            18 -> {
                val view = value as View
                val address = fragment.viewModel.addressLive.value
                if (address != null) {
                    val title = fragment.getString(R.string.label_share_via)
                    view.shareTextFromView(address, title)
                }
            }
            else -> {
                // Fallback branch: `value` must be a non-null String, which is copied to the
                // clipboard after a success tooltip is shown at the root view's vertical screen
                // position.
                val text = value as String
                val tooltip = fragment.tooltip.value
                val root = fragment.receiveBinding.root
                val message = fragment.getString(R.string.defi_address_copied)
                tooltip.showSuccess(root, message, fragment.receiveBinding.root.getViewScreenY().toFloat())
                ToastUtils.copyToClipboard(fragment.requireContext(), text)
            }
        }
    }
}
