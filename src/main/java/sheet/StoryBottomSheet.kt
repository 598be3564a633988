package sheet

import android.content.Context
import android.view.View
import com.fentavio.peltedor.data.PeltedorProductCardLayer
import com.fentavio.peltedor.data.managers.product.STRProductItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

// The story viewer's bottom sheet; giftsSheet is the sheet's behaviour that BottomSheetHideRunnable sets
// back to collapsed. The viewer shows a story's product panel in it (StoryGroupViewer.openProductSheet).
class StoryBottomSheet(context: Context) : BottomSheetDialog(context) {
    val giftsSheet: BottomSheetBehavior<*>?
        get() = if (isShowing) behavior else null

    fun showContent(content: View) {
        setContentView(content)
        show()
    }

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
