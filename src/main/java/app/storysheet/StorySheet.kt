package app.storysheet

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import app.peltedor.product.ProductPanelView
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.PeltedorProductCardLayer
import com.fentavio.peltedor.data.managers.product.STRProductItem

// stories_sdk (written from its callers: the first commit's DispatchClickListener opens
// `StorySheet(context, config, product).show()` from the bar and the vertical feed; the viewer opens it from
// a story's product card). TEMP note: the callers' R8 `a0_2` argument is read here as the sheet's product.

/**
 * A story's product sheet: a dialog at the bottom of the screen holding the product's panel (title, price,
 * quantity steppers, buy button). Buying hands the product and quantity to [onBuyNow] and closes the sheet.
 */
class StorySheet(context: Context, val config: STRConfig?, val product: STRProductItem) {
    /** What a buy does (the viewer adds the product to the app's cart). */
    var onBuyNow: (STRProductItem, Int) -> Unit = { _, _ -> }

    /** Runs once the sheet has closed (bought or dismissed). */
    var onDismiss: () -> Unit = {}

    val dialog = Dialog(context)

    val panel = ProductPanelView(context, product) { item, quantity ->
        onBuyNow(item, quantity)
        dialog.dismiss()
    }

    val isShowing: Boolean get() = dialog.isShowing

    init {
        dialog.setContentView(panel)
        dialog.setOnDismissListener { onDismiss() }
    }

    fun show() {
        dialog.show()
        dialog.window?.run {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun dismiss() = dialog.dismiss()

    internal companion object {
        /**
         * The product a story's product card shows: its title, link and prices (the card's "$95" and old
         * "$120" become sales price 95 and price 120, currency "$"). A card whose price holds no number
         * shows no sheet (null).
         */
        fun productOf(card: PeltedorProductCardLayer): STRProductItem? =
            productOf(card.title, card.actionUrl, card.price, card.oldPrice, listOf(card.imageUrl))

        /** The product a story's product tag names, read as a card's (a tag has no picture). */
        fun productOf(tag: com.fentavio.peltedor.data.PeltedorProductTagLayer): STRProductItem? =
            productOf(tag.title, tag.actionUrl, tag.price, tag.oldPrice, emptyList())

        private fun productOf(title: String?, actionUrl: String?, priceText: String?, oldPriceText: String?, images: List<String?>): STRProductItem? {
            val price = amountOf(priceText) ?: return null
            val old = amountOf(oldPriceText)?.takeIf { it > price }
            val url = actionUrl.orEmpty()
            val id = url.trimEnd('/').substringAfterLast('/').ifEmpty { title ?: return null }
            val currency = priceText.orEmpty().trim().takeWhile { !it.isDigit() }.trim()
                .ifEmpty { priceText.orEmpty().trim().takeLastWhile { !it.isDigit() }.trim() }
            return STRProductItem(
                productId = id, productGroupId = "card", title = title ?: id, url = url, desc = null,
                price = old ?: price, salesPrice = if (old != null) price else null, currency = currency,
                imageUrls = images, variants = emptyList(),
            )
        }

        private fun amountOf(text: String?): Float? =
            text?.filter { it.isDigit() || it == '.' }?.trim('.')?.toFloatOrNull()
    }
}
