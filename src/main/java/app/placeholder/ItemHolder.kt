/*
 * Binds three layouts through one RecyclerView holder. Each constructor records its mode, stores
 * its binding or callbacks in four untyped fields and wires click listeners, and bind casts those
 * fields back according to the mode. The fields change role with the mode: data is the binding in
 * modes 0 and 3 but the item-click callback in mode 1, and adapterHolder holds the info callback
 * in mode 0 but a lazily built list adapter in modes 1 and 3. In mode 0 bind fills totals text; in
 * the other modes it replaces the nested adapter's items with the model's list.
 */
package app.placeholder

import account.limits.AccountLimitsModel
import ads.CallbackDispatcher
import app.analytics.EdgeDividerDecoration
import app.analytics.getDrawableOrNull
import app.analytics.setOnClickAction
import app.billing.limits.AccountLimitsClickHandler
import app.callbacks2.DispatchingAction
import app.holders.BaseViewHolder
import app.news.DialogIcon
import app.portfolio.adapters.MarketCardAdapter
import app.ui.binding.ScreenLayoutBinding
import app.text.StringCheck
import app.analytics.dpToPixels
import app.holdings.PortfolioHistoryTotalInfoModel
import app.portfolio.model.PortfolioHistoryModel
import adapters.TransactionAdapter as TransactionsAdapter
import app.ui.binding.DualListBinding
import app.ui.binding.BarChartBinding as SubmitTransactionBlock
import com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.R
import extensions.dpToPx
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

// Mode 2 (NFT collection row) waits in ItemHolder.2.kt; modes 0 and 1 serve the transactions page.

class ItemHolder : BaseViewHolder<ViewBinding, Any> {
    // Selects the layout this holder binds: 0 holdings totals, 1 history list, 2 NFT collection, 3 account limits.
    val mode: Int
    /**
     * Mode 0 keeps the info callback here. Modes 1 and 3 keep a Lazy whose adapter is forced in
     * the constructor, so bind always gets that same instance.
     */
    val adapterHolder: Any?
    val data: Any?
    val onFirstClick: Function<*>?
    val onSecondClick: Function<*>?

    /** Binds a [PortfolioHistoryTotalInfoModel]. */
    constructor(
        binding: SubmitTransactionBlock,
        onPlValueClick: (() -> Unit)?,
        onPlInfoClick: (() -> Unit)?,
        onInfoClick: (() -> Unit)?,
    ) : super(binding) {
        this.mode = 0
        // The binding is kept here so the mode 0 branch of bind can cast data back to it.
        this.data = binding
        this.onFirstClick = onPlValueClick
        this.onSecondClick = onPlInfoClick
        // onInfoClick is parked in adapterHolder because this mode has no nested list.
        this.adapterHolder = onInfoClick

        // The value text and the info icon share ClickDelegate: kind 0 reaches onPlValueClick and
        // kind 1 reaches onPlInfoClick.
        val binding2 = binding
        (binding2.tvCoinHoldingsPlValue as AppCompatTextView).setOnClickAction(ClickDelegate(this, 0))
        (binding2.ivCoinHoldingsPlInfo as AppCompatImageView).setOnClickAction(ClickDelegate(this, 1))
        // A new DispatchingAction with kind 15 is built and run on every total-cost info tap.
        binding2.fieldTotalCost.setOnInfoListener { DispatchingAction(this, 15).invoke() }
    }

    /** Binds a [PortfolioHistoryModel] into a list of transactions. */
    constructor(
        binding: DualListBinding,
        onItemClick: (Any?) -> Unit,
        onFirstClick: (() -> Unit)?,
        onSecondClick: ((Any?) -> Unit)?,
    ) : super(binding) {
        this.mode = 1
        // Here data holds the item-click callback rather than the binding, so the mode 1 branch of
        // bind never casts it.
        this.data = onItemClick
        this.onFirstClick = onFirstClick
        this.onSecondClick = onSecondClick
        // This is lazy in form only: setAdapter below reads value, so the adapter is built while
        // the holder is constructed.
        this.adapterHolder = lazy(DispatchingAction(this, 16))

        val recyclerView = binding.recyclerView
        // Adding a divider only when no decoration exists keeps a RecyclerView that already has
        // one from drawing doubled dividers.
        if (recyclerView.getItemDecorationCount() == 0) {
            val drawable = getDrawableOrNull(recyclerView.getContext(), R.drawable.divider)
            val px = recyclerView.getContext().dpToPixels(16)
            val px2 = recyclerView.getContext().dpToPixels(16)
            // Both insets are 16 dp converted to pixels, so the divider is inset equally at its
            // start and end.
            val dividerDecoration = EdgeDividerDecoration(drawable, startInset = px2, endInset = px)
            recyclerView.addItemDecoration(dividerDecoration)
        }
        recyclerView.setAdapter(
            this.adapterHolder.value as TransactionsAdapter
        )
    }

    /** Binds an [AccountLimitsModel]. */
    constructor(
        binding: ScreenLayoutBinding,
        actionClickListener: CallbackDispatcher,
        managePortfolioListener: DispatchingAction,
    ) : super(binding) {
        this.mode = 3
        this.data = binding
        // The manage-portfolio action goes into onFirstClick and the action-button dispatcher into
        // onSecondClick.
        this.onFirstClick = managePortfolioListener
        this.onSecondClick = actionClickListener
        this.adapterHolder = lazy(DialogIcon(10))

        val binding2 = binding
        (binding2.secondaryView as AppCompatButton).setOnClickAction(AccountLimitsClickHandler(this, 0))
        // Reading value here builds the limits adapter once, before any bind, and attaches it to
        // the list.
        val marketCardAdapter = this.adapterHolder.value as MarketCardAdapter
        val rv = binding2.contentView as RecyclerView
        rv.setAdapter(marketCardAdapter)
        // The limits divider is given no insets, unlike the divider on the mode 1 list.
        rv.addItemDecoration(
            EdgeDividerDecoration(
                getDrawableOrNull(this.context, R.drawable.divider_custom_limits)
            )
        )
        (binding2.tertiaryView as AppCompatButton).setOnClickAction(AccountLimitsClickHandler(this, 1))
    }

    /**
     * Every branch casts item to its mode's model and records it as boundItem before updating
     * views, so a model of another type throws ClassCastException.
     */
    override fun bind(item: Any) {
        val sectionAdapter = this.adapterHolder
        val holderData = this.data

        // Any mode other than 0 and 1 takes the account-limits branch.
        when (mode) {
            0 -> { // item = PortfolioHistoryTotalInfoModel
                val model = item as PortfolioHistoryTotalInfoModel
                this.boundItem = model
                val binding = holderData as SubmitTransactionBlock
                binding.fieldAverageBuy.setValue(model.formattedAverageBuy)
                binding.fieldAverageSell.setValue(model.formattedAverageSell)
                binding.fieldFee.setValue(model.formattedFee)
                binding.fieldTotalCost.setValue(model.formattedTotalCost)
                (binding.tvCoinHoldingsPlValue as AppCompatTextView).setText(model.profitLossTitle)

                val model2 = binding.tvProfitPercent
                val view = binding.tvProfit
                val profit = model.profit
                // With a null profit, both views are reset to 0.0 and empty text, so a reused
                // holder shows no stale figures. Otherwise both views receive the same profit
                // double, each with its own formatted text.
                if (profit != null) {
                    val profitValue = profit.toDouble()
                    view.setProfitLoss(profitValue, model.formattedProfit)
                    model2.setProfitLoss(profitValue, model.formattedProfitPercent)
                } else {
                    view.setProfitLoss(0.0, "")
                    model2.setProfitLoss(0.0, "")
                }
                // The coin symbol set next is passed through StringCheck.shorten with 4 and
                // wrapped in parentheses.
                binding.fieldTransactionCount.setValue(model.formattedTransactionCount)
                (binding.tvCoinSymbol as AppCompatTextView).setText(
                    String.format("(%s)", StringCheck.shorten(4, model.coinSymbol))
                )
            }
            1 -> { // item = PortfolioHistoryModel
                val model = item as PortfolioHistoryModel
                this.boundItem = model
                val adapter = (sectionAdapter as Lazy<*>).value as TransactionsAdapter
                val list = model.transactions
                val adapterList = adapter.items
                // Clearing and then adding replaces the list outright; an empty transactions list
                // leaves the adapter empty, and notifyDataSetChanged redraws every row.
                adapterList.clear()
                adapterList.addAll(list)
                adapter.notifyDataSetChanged()
            }
            else -> { // item = AccountLimitsModel
                val model = item as AccountLimitsModel
                this.boundItem = model
                val binding = holderData as ScreenLayoutBinding
                val mKeyEventHandler = binding.rootView
                (mKeyEventHandler as ConstraintLayout).setBackgroundResource(model.background)
                val label = model.actionText
                val actionButton = binding.secondaryView as AppCompatButton
                actionButton.setText(label)
                // Visibility 0 shows the manage button, and 8 removes it from the layout.
                val visible: Boolean = model.showManagePortfolios
                (binding.tertiaryView as AppCompatButton).setVisibility(if (visible) 0 else 8)

                val mHandler: Boolean = model.showButton
                // A gradient replaces the button background only when showButton is set and colors
                // exist. For example, two colors give a two-stop left-to-right fill with 12 dp
                // corners.
                if (mHandler && !(model.gradientColors as Collection<*>).isEmpty()) {
                    val list = model.gradientColors as Collection<Int>
                    val colors = list.toIntArray()
                    val gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT
                    val gradient = GradientDrawable(gradientOrientation, colors)
                    gradient.setCornerRadius(dpToPx(12f, this.context))
                    actionButton.setBackground(gradient)
                }
                // Visibility follows showButton alone, so a button with gradient flag but no
                // colors still shows with its old background.
                actionButton.setVisibility(if (mHandler) 0 else 8)
                // The model's fields replace the adapter's items the same way the transactions do
                // in mode 1.
                val adapter2 = (sectionAdapter as Lazy<*>).value as MarketCardAdapter
                val items = model.fields
                val adapterList = adapter2.items
                adapterList.clear()
                adapterList.addAll(items)
                adapter2.notifyDataSetChanged()
            }
        }
    }
}
