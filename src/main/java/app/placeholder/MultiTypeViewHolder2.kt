package app.placeholder

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import app.analytics.getDrawableOrNull
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.ScreenLayoutBinding
import app.wallet.AssignedWalletsCallback
import app.walletconnect.model.AssignedWalletModel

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
    constructor(binding: ScreenLayoutBinding, deleteListener: AssignedWalletsCallback) : super(binding) {
        this.viewType = 26
        this.binding = binding
        this.listener = deleteListener
        val ivDelete = binding.contentView as AppCompatImageView
        // The listener gets the bound wallet's full address (the first commit's merged lambda, case 3).
        ivDelete.setOnClickListener { deleteListener((boundItem as AssignedWalletModel).address) }
    }
}
