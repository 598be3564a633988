/*
 * Carries out one of several actions for a transaction-details dialog fragment, chosen by the
 * integer kind given at construction, so a single Function1 type can serve as many listeners. Each
 * instance reads and writes only the fragment's view binding, view model, child fragment manager
 * and activity launchers, and keeps no state of its own. The argument passed to invoke has to
 * match the kind: a Boolean, a TransactionModel, a String id, Unit or a TransactionModel2, or it
 * is ignored. The kinds that touch the binding need the fragment's view to exist, because binding
 * is force-unwrapped.
 */
package app.portfolio.ui

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PortfolioListAdapter
import app.analytics.AnalyticsTracker
import app.util.AppUtils
import app.analytics.getFragmentDpToPixels
import com.fenmetix.crypto.R
import util.Utils.getFragmentDrawable
import app.analytics.hideView
import app.analytics.openLinkFromFragment
import app.analytics.setOnClickListener
import app.callbacks2.updatePadding
import app.util.CommonUtils
import utils.ViewUtils.showDialogFragment
import app.analytics.showView
import app.callbacks3.DispatchingLambda
import androidx.core.content.ContextCompat
import app.ui.common.CurrencyFormatter
import android.widget.ImageView
import android.widget.TextView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import app.image.ImageLoader
import app.placeholder.TransactionDetailsViewHolder
import app.portfolio.model.TransactionModel2
import app.util.CommonUtils.isSimpleClassNameOf
import com.fenmetix.crypto.base.NotesBottomSheet
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioTransactionIncludeProfitLossFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosTransactionDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel

// kind selects which of the fragment's callbacks this instance performs
class TransactionDetailsHandler(
    val fragment: PortfoliosTransactionDetailsFragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Any kind outside 0 through 10 falls into the else branch, so a wrong number opens the edit
     * screen and does not fail loudly, unless arg is not a TransactionModel2, in which case the
     * cast throws.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // A null transaction or hash reaches openLinkFromFragment as null. What that call
                // does with null is decided there, not here.
                fragment.openLinkFromFragment(fragment.viewModel.transaction?.hash?.url)
            }
            1 -> {
                AnalyticsTracker.dispatchEventWithDefaults("edit_transaction_notes_clicked")
                // The notes are taken from the text already on screen and not from the view model,
                // so the sheet opens with exactly what the user sees.
                val notesText = (fragment.binding!!.footerBinding.candleChart as TextView).text.toString()
                NotesBottomSheet().apply {
                    // A null max-characters value is put in the bundle on purpose, leaving the
                    // limit to how NotesBottomSheet reads a missing value.
                    arguments = AppUtils.bundleOf(
                        Pair("extra_key_notes", notesText),
                        Pair("extra_key_max_characters", null),
                    )
                    // The sheet is shown on the child fragment manager, so it belongs to this
                    // dialog fragment and not to the activity.
                    showDialogFragment(this, fragment.getChildFragmentManager())
                }
            }
            2 -> {
                val model = InfoModel(
                    fragment.getString(R.string.transaction_profit_loss_info_title),
                    fragment.getString(R.string.transaction_profit_loss_info_description),
                )
                InfoBottomSheetFragment().apply {
                    // The InfoModel goes in as a Parcelable under "info_model", which is the key
                    // InfoBottomSheetFragment reads it back from.
                    arguments = Bundle().apply { putParcelable("info_model", model) }
                    showDialogFragment(this, fragment.getChildFragmentManager())
                }
            }
            3 -> {
                // A null transaction or null profitLoss counts as not included, so the toggle
                // starts off.
                val includeProfitAndLoss =
                    fragment.viewModel.transaction?.profitLoss?.includeInPL == true
                // The dialog gets a new handler of kind 4, so any Boolean it reports back goes to
                // sendNote in the branch below.
                PortfolioTransactionIncludeProfitLossFragment(
                    includeProfitAndLoss,
                    TransactionDetailsHandler(fragment, 4),
                ).also { showDialogFragment(it, fragment.getChildFragmentManager()) }
            }
            4 -> {
                val include = arg as Boolean
                // The note is passed as null, so only the include-in-profit/loss flag is sent with
                // this call.
                fragment.viewModel.sendNote(null, include)
            }
            5 -> {
                val isIncludeInProfitLoss = arg as Boolean
                // Unlike kind 4, this path goes through the fragment's own
                // updateIncludeInProfitLoss and not straight to the view model.
                fragment.updateIncludeInProfitLoss(isIncludeInProfitLoss)
            }
            6 -> {
                val transaction = arg as TransactionModel
                // Visibility values 0 and 8 are View.VISIBLE and View.GONE. Every section below
                // either shows or hides itself, so running the branch again with a new model fully
                // redraws the screen.
                fragment.binding!!.let { binding ->
                    binding.iconView.visibility = if (transaction.mainComponent.isFailed) 0 else 8
                    binding.progressBar.visibility = if (transaction.mainComponent.isPending) 0 else 8
                    binding.subtitleText.text = transaction.type
                    binding.titleText.text = transaction.formattedDateAndTime

                    showView(binding.footerBinding.rootView)

                    val footerBinding = binding.footerBinding
                    val showMainComponent =
                        transaction.address != null && transaction.mainComponent.subPlaceholderRes != null
                    footerBinding.arrowIcon.visibility = if (showMainComponent) 0 else 8
                    if (showMainComponent) {
                        setOnClickListener(footerBinding.arrowIcon, DispatchingLambda(25, transaction, fragment))
                        footerBinding.titleView.text = transaction.formattedAddress
                        transaction.mainComponent.subPlaceholderRes?.let {
                            footerBinding.footerText.text =
                                fragment.getString(it).replaceFirstChar { c -> c.titlecase() }
                        }
                        val imgPlaceholder =
                            getFragmentDrawable(fragment, R.drawable.ic_assigned_wallet_placeholder)
                        ImageLoader.loadOptional(
                            transaction.fromToImage,
                            null,
                            footerBinding.imageView,
                            null,
                            imgPlaceholder,
                        )
                    }

                    (footerBinding.lineChartTwo as TextView).text = transaction.portfolio.name
                    // The portfolio needs at least one icon, and a second one whenever
                    // shoBlockChainIcon is true, or the index lookup throws.
                    ImageLoader.loadCenterCrop(transaction.portfolio.icons[0], footerBinding.lottieView)
                    if (transaction.portfolio.shoBlockChainIcon) {
                        showView(footerBinding.lineChart)
                        ImageLoader.loadCenterCrop(transaction.portfolio.icons[1], footerBinding.lineChart as ImageView)
                    } else {
                        hideView(footerBinding.lineChart)
                    }

                    // The let block ends in an assignment and so returns Unit, which means the
                    // elvis hide runs only when fee is null. The hash block below works the same
                    // way.
                    transaction.fee?.let { fee ->
                        showView(footerBinding.groupView)
                        val feeCount = fee.count
                        val coinSymbol = fee.coin?.symbol
                        // A fee with no coin passes a null symbol to the formatter together with
                        // the count.
                        footerBinding.valueView.text = CurrencyFormatter.formatCoinAmount(coinSymbol, feeCount)
                        footerBinding.subtitleView.text = fee.formattedTotalWorth
                    } ?: hideView(footerBinding.groupView)

                    transaction.hash?.let { hash ->
                        showView(footerBinding.starIcon)
                        (footerBinding.barChart as TextView).text = hash.shortenId
                        (footerBinding.sectionOne as View).visibility = if (hash.showLink) 0 else 8
                    } ?: hideView(footerBinding.starIcon)

                    fragment.showNotes(transaction.notes)

                    // When showTransfers is false the transfers section is not hidden here, so it
                    // keeps whatever visibility it had before.
                    if (transaction.showTransfers) {
                        val itemArray = transaction.transferItems
                        showView(binding.contentBinding.rootLayout)
                        val adapter = fragment.transfersAdapter.value
                        val items = adapter.items
                        // The adapter's list is emptied and refilled in place, then fully
                        // invalidated, so repeated calls never stack duplicate transfer rows.
                        items.clear()
                        items.addAll(itemArray)
                        adapter.notifyDataSetChanged()
                    }

                    transaction.profitLoss?.let { profitLossUI ->
                        showView(binding.searchBinding.root)
                        // The current-value row is hidden when showCurrentValue is false and shown
                        // otherwise.
                        binding.searchBinding.iconTitleContainer.visibility =
                            if (!profitLossUI.showCurrentValue) 8 else 0
                        (binding.searchBinding.sponsoredImage as TextView).text = profitLossUI.formattedCurrentValue
                        (binding.searchBinding.titleView as ImageView).setImageResource(profitLossUI.profitLossIcon)
                        val plUI = binding.searchBinding
                        // The background is a theme attribute; resolve it to its drawable resource
                        val context = fragment.requireContext()
                        val typedValue = TypedValue()
                        // profitLossBg is a theme attribute id, not a drawable. With resolveRefs
                        // set to true, resourceId holds the drawable the current theme points to.
                        context.theme.resolveAttribute(profitLossUI.profitLossBg, typedValue, true)
                        plUI.titleView.background = ContextCompat.getDrawable(
                            context,
                            typedValue.resourceId,
                        )
                        (binding.searchBinding.iconImageView as ProfitLossTextView).setProfitLoss(
                            profitLossUI.profit,
                            profitLossUI.formattedProfit,
                        )
                        (binding.searchBinding.closeButton as ProfitLossTextView).setProfitLoss(
                            profitLossUI.profitPercent,
                            profitLossUI.formattedProfitPercent,
                        )
                    }
                }
            }
            7 -> {
                val id = arg as String
                val intent = Intent(fragment.requireContext(), CoinDetailsActivity::class.java)
                // The coin id is passed under the same extra key that the edit branch below uses
                // for custom coins.
                intent.putExtra("EXTRA_KEY_COIN_ID", id)
                fragment.startActivity(intent)
            }
            8 -> {
                val id = arg as String
                Intent(fragment.requireActivity(), NFTAssetDetailsActivity::class.java).also {
                    // The NFT id travels in a Bundle attached with putExtras, while the coin
                    // branch uses putExtra directly. Either way it ends up as an intent extra.
                    val bundle = Bundle().apply { putString("nft_asset_id", id) }
                    it.putExtras(bundle)
                    fragment.startActivity(it)
                }
            }
            9 -> {
                val u = arg as Unit
                // dismissAllowingStateLoss does not throw when the fragment's state has already
                // been saved, which matters if this fires late.
                fragment.dismissAllowingStateLoss()
            }
            10 -> {
                val u = arg as Unit
                (fragment.binding!!.contentBinding.secondaryView as androidx.recyclerview.widget.RecyclerView).let { recyclerView ->
                    (fragment.getChildFragmentManager().fragments
                        .find { fragment1 ->
                            fragment1.isSimpleClassNameOf(PortfolioTransactionIncludeProfitLossFragment::class.java.simpleName)
                        } as? PortfolioTransactionIncludeProfitLossFragment)?.dismiss()

                    val firstVisibleItemPosition =
                        (recyclerView.layoutManager as? LinearLayoutManager)
                            ?.findFirstVisibleItemPosition() ?: return

                    (recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition)
                            as? TransactionDetailsViewHolder)?.binding?.let { transactionDetailsBinding ->
                        val binding = fragment.binding!!
                        val dpToPixels =
                            transactionDetailsBinding.titleView.top + getFragmentDpToPixels(fragment, 31)
                        showView(binding.headerBinding.container)
                        CommonUtils.updatePadding(binding.headerBinding.container, null, dpToPixels, null, null, 13)
                    }
                }
            }
            else -> {
                val item = arg as TransactionModel2
                val coin = item.coin
                val portfolioId = item.portfolioId
                val transaction = item.transaction
                // A missing or custom coin is edited as an ICO entry keyed by item.note, and the
                // portfolio id is added only when it is not empty. A known coin is passed whole,
                // with the portfolio id always added.
                val intent = if (coin == null || coin.isCustomCoin) {
                    Intent(fragment.requireContext(), AddTransactionActivity::class.java).apply {
                        putExtra("EXTRA_KEY_IS_ICO", true)
                        putExtra("EXTRA_KEY_TRANSACTION", transaction)
                        if (!portfolioId.isNullOrEmpty()) {
                            putExtra("extra_key_portfolio_id", portfolioId)
                        }
                        putExtra("EXTRA_KEY_COIN_ID", item.note)
                        putExtra("EXTRA_SHOULD_UPDATE_PORTFOLIOS", false)
                    }
                } else {
                    Intent(fragment.requireContext(), AddTransactionActivity::class.java).apply {
                        putExtra("EXTRA_KEY_TRANSACTION", transaction)
                        putExtra("extra_key_portfolio_id", portfolioId)
                        putExtra("EXTRA_KEY_COIN", coin)
                        putExtra("EXTRA_SHOULD_UPDATE_PORTFOLIOS", false)
                    }
                }
                // The launcher is the fragment's own, so whatever result AddTransactionActivity
                // returns is handled by the fragment's registered callback.
                fragment.editTransactionLauncher.launch(intent)
            }
        }
    }
}
