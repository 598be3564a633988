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
import com.fenmetix.crypto.R
import extensions.dpToPx
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

// Modes 0-2 (holdings totals, history list, NFT collection row) wait in ItemHolder.2.kt.

/**
 * One view holder class reused for four unrelated rows. The constructor chosen fixes mode, and
 * bind casts item, data and adapterHolder by that mode, so the three fields mean different things
 * per mode.
 */
class ItemHolder : BaseViewHolder<ViewBinding, Any> {
    // Selects the layout this holder binds: 0 holdings totals, 1 history list, 2 NFT collection, 3 account limits.
    val mode: Int
    /**
     * Per mode: 0 the info callback, 1 a lazy TransactionsAdapter, 2 a SectionAdapter, 3 a lazy
     * MarketCardAdapter. bind casts it without checking, so it must match mode.
     */
    val adapterHolder: Any?
    val data: Any?
    val onFirstClick: Function<*>?
    val onSecondClick: Function<*>?

    /** Binds an [AccountLimitsModel]. */
    constructor(
        binding: ScreenLayoutBinding,
        actionClickListener: CallbackDispatcher,
        managePortfolioListener: DispatchingAction,
    ) : super(binding) {
        this.mode = 3
        this.data = binding
        this.onFirstClick = managePortfolioListener
        this.onSecondClick = actionClickListener
        // Lazy adapter for the limits list, forced a few lines below when attached.
        this.adapterHolder = lazy(DialogIcon(10))

        val binding2 = binding
        (binding2.secondaryView as AppCompatButton).setOnClickAction(AccountLimitsClickHandler(this, 0))
        // Forcing the lazy here means bind always finds the same adapter instance that the
        // RecyclerView holds.
        val marketCardAdapter = (this.adapterHolder as Lazy<*>).value as MarketCardAdapter
        val rv = binding2.contentView as RecyclerView
        rv.setAdapter(marketCardAdapter)
        rv.addItemDecoration(
            EdgeDividerDecoration(
                getDrawableOrNull(this.context, R.drawable.divider_custom_limits)
            )
        )
        (binding2.tertiaryView as AppCompatButton).setOnClickAction(AccountLimitsClickHandler(this, 1))
    }

    /**
     * Casts item to the model for the current mode; passing another model type throws
     * ClassCastException.
     */
    override fun bind(item: Any) {
        val sectionAdapter = this.adapterHolder
        val holderData = this.data

        when (mode) {
            else -> { // item = AccountLimitsModel
                val model = item as AccountLimitsModel
                this.boundItem = model
                val binding = holderData as ScreenLayoutBinding
                val mKeyEventHandler = binding.rootView
                (mKeyEventHandler as ConstraintLayout).setBackgroundResource(model.background)
                val label = model.actionText
                val actionButton = binding.secondaryView as AppCompatButton
                actionButton.setText(label)
                val visible: Boolean = model.showManagePortfolios
                (binding.tertiaryView as AppCompatButton).setVisibility(if (visible) 0 else 8)

                val mHandler: Boolean = model.showButton
                // An empty color list would leave the gradient with nothing to draw, so the
                // existing background is kept in that case.
                if (mHandler && !(model.gradientColors as Collection<*>).isEmpty()) {
                    val list = model.gradientColors as Collection<Int>
                    val colors = list.toIntArray()
                    val gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT
                    val gradient = GradientDrawable(gradientOrientation, colors)
                    // 12dp corners on the gradient drawable, converted to pixels for this context.
                    gradient.setCornerRadius(dpToPx(12f, this.context))
                    actionButton.setBackground(gradient)
                }
                // Visibility follows showButton alone, so a button with gradient flag but no
                // colors still shows with its old background.
                actionButton.setVisibility(if (mHandler) 0 else 8)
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
