package app.placeholder

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import app.analytics.getDrawableOrNull
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.ScreenLayoutBinding
import app.ui.binding.ButtonTextBinding
import app.ui.binding.DetailCardBinding
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import app.portfolio.model.PortfolioTransactionAlertTypeModel
import app.wallet.AssignedWalletsCallback
import app.walletconnect.model.AssignedWalletModel
import app.ui.binding.IconTextRowBinding
import app.privelia.PriveLiaListItem
import coin.exchange.PriveLiaCallback

// View types whose lists are not in the build are in MultiTypeViewHolder2.2.kt (src/pending); each
// goes back into this class as its list lands, then that file is deleted.
// One view holder shared by many list item types; viewType selects how the binding is filled.
class MultiTypeViewHolder2 : BaseViewHolder<ViewBinding, Any> {
    /**
     * Selects the bind branch and must match the binding class the constructor received; an
     * unlisted value falls to the else branch and fails its casts.
     */
    val viewType: Int
    val binding: ViewBinding
    /**
     * Holds a different type per viewType and is cast back in bind or in click dispatch. For
     * viewType 15 it holds the nested adapter, not a click listener.
     */
    val listener: Any?

    /**
     * Each branch casts item to one model class, so items of the wrong class throw. Branch 2 alone
     * uses a safe cast and ignores other classes.
     */
    override fun bind(item: Any) {
        when (viewType) {
            // kind 9 (from MultiTypeViewHolder2.2.kt): a transaction alert type; the binding is
            // TransactionAlertTypesAdapter's (secondaryView the switch, contentView the name, tertiaryView the label)
            9 -> {
                val data = item as PortfolioTransactionAlertTypeModel
                this.boundItem = data
                val binding = binding as ScreenLayoutBinding
                (binding.contentView as AppCompatTextView).setText(data.name)
                (binding.tertiaryView as AppCompatTextView).setText(data.label)
                val tvSubtitle = binding.tertiaryView as AppCompatTextView
                tvSubtitle.setVisibility(if (data.showLabel) 0 else 8)
                val toggle = binding.secondaryView as SwitchCompat
                // the listener is dropped while the stored state is shown, so only the user's change reports
                toggle.setOnCheckedChangeListener(null)
                toggle.setChecked(data.enabled)
                // R8's SwitchChangeListener(0, this, item): the sheet's handler gets the type's id and the new state
                @Suppress("UNCHECKED_CAST")
                toggle.setOnCheckedChangeListener { _, checked -> (listener as (String, Boolean) -> Unit)(data.id, checked) }
            }
            // kind 13 (from MultiTypeViewHolder2.2.kt): a pair of the pair picker (PriveLiaAdapter's
            // item_exchange_pair row: iconView the check mark, titleView the pair, valueView its price)
            13 -> {
                val data = item as PriveLiaListItem
                this.boundItem = data
                val binding = binding as IconTextRowBinding
                binding.iconView.setVisibility(if (!data.showCheck) 4 else 0)
                binding.titleView.setText(data.pairTitle)
                binding.valueView.setText(data.formattedPrice)
            }
            26 -> {
                val data = item as AssignedWalletModel
                this.boundItem = data
                val binding = binding as ScreenLayoutBinding
                (binding.tertiaryView as AppCompatTextView).setText(data.formattedAddress)
                val placeholder = getDrawableOrNull(context, 2131231546)
                val ivImage = binding.secondaryView as AppCompatImageView
                ImageLoader.loadOptional(data.image, view = ivImage, placeholder = placeholder)
            }
        }
    }

    /**
     * Only the delete icon is clickable in this variant, not the whole row.
     */
    /** A transaction alert type's row (TransactionAlertTypesAdapter): [toggleListener] gets its id and the switch's state. */
    constructor(binding: ScreenLayoutBinding, toggleListener: (String, Boolean) -> Unit) : super(binding) {
        this.viewType = 9
        this.binding = binding
        this.listener = toggleListener
    }

    /**
     * The pair picker's pair row (PriveLiaAdapter): a tap hands the bound pair to [selectPriveLiaListener]
     * (PriveLiaCallback kind 4; R8's CallbackDispatcher(this, 24)).
     */
    constructor(binding: IconTextRowBinding, selectPriveLiaListener: PriveLiaCallback) : super(binding) {
        this.viewType = 13
        this.binding = binding
        this.listener = selectPriveLiaListener
        binding.rootLayout.setOnClickListener { (boundItem as? PriveLiaListItem)?.pair?.let { selectPriveLiaListener(it) } }
    }

    constructor(binding: ScreenLayoutBinding, deleteListener: AssignedWalletsCallback) : super(binding) {
        this.viewType = 26
        this.binding = binding
        this.listener = deleteListener
        val ivDelete = binding.contentView as AppCompatImageView
        // The listener gets the bound wallet's full address (the first commit's merged lambda, case 3).
        ivDelete.setOnClickListener { deleteListener((boundItem as AssignedWalletModel).address) }
    }

    /**
     * PortfolioAdapter's coin row (kind 0 of MultiTypeViewHolder2.2.kt): a tap on the row hands
     * [onClick] the bound asset (R8's CallbackDispatcher(this, 8)). Its bind branch waits in the .2 file.
     */
    constructor(binding: DetailCardBinding, onClick: (Any?) -> Unit) : super(binding) {
        this.viewType = 0
        this.binding = binding
        this.listener = onClick
        (binding.root as FrameLayout).setOnClickListener { onClick(boundItem) }
    }

    /**
     * PortfolioAdapter's hide-balances row (kind 1): its button calls [onHideBalancesClick]
     * (R8's CallbackDispatcher(this, 9)). Its bind branch waits in the .2 file.
     */
    constructor(binding: ButtonTextBinding, onHideBalancesClick: () -> Unit) : super(binding) {
        this.viewType = 1
        this.binding = binding
        this.listener = onHideBalancesClick
        binding.saveBtn.setOnClickListener { onHideBalancesClick() }
    }
}
