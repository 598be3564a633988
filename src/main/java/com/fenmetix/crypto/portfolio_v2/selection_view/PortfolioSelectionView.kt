package com.fenmetix.crypto.portfolio_v2.selection_view

import android.content.Context
import android.util.AttributeSet
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatTextView
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel

/**
 * The analytics screen's portfolio / network selector — the selected entry's name; tapping it lists the entries, and
 * picking one reports it.
 */
class PortfolioSelectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var items: List<PortfolioSelectionModel> = emptyList()
    private var onItemSelected: ((PortfolioSelectionModel) -> Unit)? = null
    private var onBadgeClick: (() -> Unit)? = null

    /** Run by a tap on the view (app.dispatch2.ClickHandler kind 7). */
    var onSelectionClick: (() -> Unit)? = null

    /** The entry shown. */
    var selectedModel: PortfolioSelectionModel? = null
        private set

    fun setItems(items: List<PortfolioSelectionModel>) {
        this.items = items
    }

    /** The entries to pick from, showing the one of [selectedId] (else the first). */
    fun setPortfolios(selectedId: String?, items: List<PortfolioSelectionModel>) {
        setItems(items)
        (items.firstOrNull { it.id == selectedId } ?: items.firstOrNull())?.let(::setSelection)
    }

    fun setSelection(model: PortfolioSelectionModel) {
        selectedModel = model
        text = model.displayName.ifEmpty { model.name }
    }

    fun setOnItemSelectedListener(listener: (PortfolioSelectionModel) -> Unit) {
        onItemSelected = listener
    }

    fun setOnBadgeClickListener(listener: () -> Unit) {
        onBadgeClick = listener
    }

    /** A finger put down on the row (PortfoliosFragment opens its header fully). */
    @android.annotation.SuppressLint("ClickableViewAccessibility")
    fun setOnTouchDownListener(listener: () -> Unit) {
        setOnTouchListener { _, event ->
            if (event.actionMasked == android.view.MotionEvent.ACTION_DOWN) listener()
            false
        }
    }

    /** The entries as a list to pick from; the badge's listener when there is nothing else to pick. */
    fun showItems() {
        val others = items.filter { it.id != selectedModel?.id }
        if (others.isEmpty()) {
            onBadgeClick?.invoke()
            return
        }
        PopupMenu(context, this).apply {
            others.forEachIndexed { index, item -> menu.add(0, index, index, item.displayName.ifEmpty { item.name }) }
            setOnMenuItemClickListener { menuItem ->
                val picked = others[menuItem.itemId]
                setSelection(picked)
                onItemSelected?.invoke(picked)
                true
            }
        }.show()
    }
}
