package app.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding
import app.analytics.setClickListener
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.PageBinding
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import kotlinx.coroutines.future.LambdaDispatcher

// One holder for several layouts; viewType picks the binding and how an item is shown. The kinds other than the
// network chooser's row wait in ItemViewHolder.2.kt (src/pending).
class ItemViewHolder private constructor(
    private val viewType: Int,
    private val binding: ViewBinding,
    val clickListener: ((Any?) -> Unit)
) : BaseViewHolder<ViewBinding, Any>(binding) {

    constructor(
        binding: PageBinding,
        clickListener: ((Any?) -> Unit)
    ) : this(
        ITEM_VIEW_TYPE_BALANCE,
        binding,
        clickListener
    ) {
        // item is read when the click happens (the first commit's LambdaDispatcher kind 12, core2 s42).
        binding.rootView.setClickListener { LambdaDispatcher(this, 12).invoke(it) }
    }

    override fun bind(item: Any) {
        when (viewType) {
            ITEM_VIEW_TYPE_BALANCE -> {
                // Each branch casts to the model its viewType expects; any other type throws
                // ClassCastException.
                item as FennoLiaNetworkModel
                this.boundItem = item
                binding as PageBinding

                // Both sources are applied when present, and the resource is set second, so it
                // wins over the loaded URL.
                item.image?.let { imageUrl ->
                    ImageLoader.loadImage(imageUrl, binding.firstView as AppCompatImageView)
                }
                item.imageRes?.let { imageRes ->
                    (binding.firstView as AppCompatImageView).setImageResource(imageRes)
                }
                (binding.thirdView as AppCompatTextView).text = item.name
                // The background and the check mark always show and hide together.
                val visibility = if (item.isSelected) View.VISIBLE else View.GONE
                binding.fourthView.visibility = visibility
                binding.secondView.visibility = visibility
            }
        }
    }

    private companion object {
        const val ITEM_VIEW_TYPE_BALANCE = 0
    }
}
