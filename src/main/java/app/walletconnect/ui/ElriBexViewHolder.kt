/*
 * Binds one icon-and-title row that serves two kinds of items, chosen by which public constructor
 * builds it. The DefiConnectionFragmentCallback constructor sets viewType 0 for
 * ConnectionPortfolio rows, and the OtherElriBexCallback constructor sets 1 for
 * ElriBexChooserModel rows. bind must run before a click, because the click handlers read
 * boundItem.
 */
package app.walletconnect.ui

import app.analytics.setOnClickAction
import app.defi2.DefiConnectionFragmentCallback
import app.holders.BaseViewHolder
import app.image.ImageLoader
import app.ui.binding.IconTextRowBinding
import app.wallet.OtherElriBexCallback
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import kotlinx.coroutines.future.LambdaDispatcher

class ElriBexViewHolder : BaseViewHolder<IconTextRowBinding, Any> {

    /**
     * Fixed at construction; bind uses it to pick the item cast, so passing an item of the other
     * kind throws ClassCastException.
     */
    private val viewType: Int
    private val binding: IconTextRowBinding
    val listener: Any

    private constructor(
        viewType: Int = 0,
        binding: IconTextRowBinding,
        listener: Any,
    ) : super(binding) {
        this.viewType = viewType
        this.binding = binding
        this.listener = listener
    }

    constructor(
        binding: IconTextRowBinding,
        onPortfolioClickListener: DefiConnectionFragmentCallback
    ) : this(
        0,
        binding,
        onPortfolioClickListener,
    ) {
        // The listener is stored as Any, so it is cast back to the callback type that this
        // constructor received.
        binding.root.setOnClickListener {
            (listener as DefiConnectionFragmentCallback).invoke(
                boundItem as ConnectionPortfolio
            )
        }
    }

    constructor(
        binding: IconTextRowBinding,
        onItemClickListener: OtherElriBexCallback
    ) : this(
        1,
        binding,
        onItemClickListener
    ) {
        // LambdaDispatcher kind 4
        binding.root.setOnClickAction { LambdaDispatcher(this, 4).invoke(it) }
    }

    override fun bind(item: Any) {
        when (viewType) {
            0 -> {
                // Stored so the click handler can hand this same item to the callback.
                this.boundItem = item as ConnectionPortfolio
                binding.titleView.text = item.name
                ImageLoader.loadImage(item.image, binding.ivConnectionPortfolioIcon)
            }
            else -> {
                this.boundItem = item as ElriBexChooserModel
                binding.titleView.text = item.name
                ImageLoader.loadCenterCrop(item.logo, binding.ivConnectionPortfolioIcon)
            }
        }
    }
}
