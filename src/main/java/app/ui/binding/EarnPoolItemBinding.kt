/*
 * Binds an earn pool row that is already inflated, as a RecyclerView holder would. bind looks up
 * every field once by id, in constructor order. The holder then fills the texts and image and
 * hooks up deposit and withdraw. The safety score has a container, a text, an icon and a Group, so
 * the whole block can be shown or hidden together.
 */
package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * An earn pool row (item_earn_pool, EarnPoolViewHolder): the pool's logo, name and description, its
 * yield, lock-up and safety score, the account's profit and balance in it, deposit and withdraw.
 */
class EarnPoolItemBinding(
    val rootView: View,
    val poolImage: ImageView,
    val poolNameText: TextView,
    val poolDescText: TextView,
    val apyText: TextView,
    val lockupText: TextView,
    val safetyScoreView: View,
    val safetyScoreText: TextView,
    val safetyIcon: ImageView,
    val groupSafetyScore: Group,
    val tokenProfitText: TextView,
    val tokenProfitPriceText: TextView,
    val balanceText: TextView,
    val balancePriceText: TextView,
    val depositButton: View,
    val withdrawButton: View,
) : ViewBinding {
    /**
     * The row's root is the view passed to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Arguments are positional, so two ids of the same type swapped here compile but bind the
         * wrong views. A missing id gives null and fails with a NullPointerException on the
         * non-null parameter.
         */
        fun bind(view: View): EarnPoolItemBinding = EarnPoolItemBinding(
            view,
            view.findViewById(R.id.iv_earn_pool_image),
            view.findViewById(R.id.tv_earn_pool_name),
            view.findViewById(R.id.tv_earn_pool_desc),
            view.findViewById(R.id.tv_earn_pool_apy),
            view.findViewById(R.id.tv_earn_pool_lockup),
            view.findViewById(R.id.layout_earn_pool_safety),
            view.findViewById(R.id.tv_earn_pool_safety),
            view.findViewById(R.id.iv_earn_pool_safety),
            view.findViewById(R.id.group_earn_pool_safety),
            view.findViewById(R.id.tv_earn_pool_profit),
            view.findViewById(R.id.tv_earn_pool_profit_price),
            view.findViewById(R.id.tv_earn_pool_balance),
            view.findViewById(R.id.tv_earn_pool_balance_price),
            view.findViewById(R.id.btn_earn_pool_deposit),
            view.findViewById(R.id.btn_earn_pool_withdraw),
        )
    }
}
