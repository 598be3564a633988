package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * View binding of res/layout/view_defi_review_coin_price.xml (one side of the swap's review: DefiReviewCoinPriceView),
 * with the views the view uses (callers name the merged SwipeItemBinding, which holds none of them).
 */
class DefiReviewCoinPriceBinding(
    val rootView: View,
    val ivDefiConfirmationFromCoin: AppCompatImageView,
    val titleView: AppCompatTextView,
    val swipeView: AppCompatTextView,
    val tvDefiConfirmationTitle: AppCompatTextView,
) {
    companion object {
        fun bind(view: View) = DefiReviewCoinPriceBinding(
            view,
            view.findViewById(com.fenmetix.crypto.R.id.ivDefiConfirmationFromCoin),
            view.findViewById(com.fenmetix.crypto.R.id.tvDefiConfirmationAmount),
            view.findViewById(com.fenmetix.crypto.R.id.tvDefiConfirmationPrice),
            view.findViewById(com.fenmetix.crypto.R.id.tvDefiConfirmationTitle),
        )
    }
}
