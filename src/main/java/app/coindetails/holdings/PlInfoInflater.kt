/*
 * Builds the profit and loss info binding from a LayoutInflater. invoke inflates the pl-info
 * layout with no parent and looks up seven required children one after another. It then returns
 * them wrapped in a CoinHoldingsProfitLossInfoBinding, or throws for the first child it could not
 * find. The companion holds one shared instance, built with the arguments a reference to the
 * binding's inflate method would carry.
 */
package app.coindetails.holdings

import com.fenmetix.crypto.R
import databinding.CoinHoldingsProfitLossInfoBinding
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsRow

// R8's FunctionReferenceImpl base dropped: Kotlin gives a (LayoutInflater) -> binding class its Function1 itself;
// the reference's arity, owner, name, signature and flags are kept as its constructor takes them.
/**
 * A function object that stands in for a reference to the binding's inflate method. Any code that
 * takes a (LayoutInflater) -> CoinHoldingsProfitLossInfoBinding can use it directly.
 */
class PlInfoInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : (LayoutInflater) -> CoinHoldingsProfitLossInfoBinding {

    /**
     * With a null root and attachToRoot false, the returned view has no parent and its layout_
     * attributes produce no LayoutParams. Whoever uses the binding must add its root to a
     * container.
     */
    override fun invoke(layoutInflater: LayoutInflater): CoinHoldingsProfitLossInfoBinding {
        val inflater = layoutInflater.inflate(R.layout.fragment_coin_holdings_pl_info, null, false)
        val missingId: Int
        // The order of these checks decides which ID is reported. If both the average sell row and
        // the description text are missing, the avg_sell lookup fails first and the description is
        // never checked. findChildViewById searches below the root, so the children may sit at any
        // depth.
        val aboutButton: AppCompatButton? = ViewBindings.findChildViewById(inflater, R.id.btn_coin_holdings_pl_info_share)
        if (aboutButton != null) {
            val avgBuyRow: CoinHoldingsRow? = ViewBindings.findChildViewById(inflater, R.id.chr_coin_holdings_pl_info_avg_buy)
            if (avgBuyRow != null) {
                val avgSellRow: CoinHoldingsRow? = ViewBindings.findChildViewById(inflater, R.id.chr_coin_holdings_pl_info_avg_sell)
                if (avgSellRow != null) {
                    val thirdRow: CoinHoldingsRow? = ViewBindings.findChildViewById(inflater, R.id.chr_coin_holdings_pl_info_current_value)
                    if (thirdRow != null) {
                        val fourthRow: CoinHoldingsRow? = ViewBindings.findChildViewById(inflater, R.id.chr_coin_holdings_pl_info_profit_loss)
                        if (fourthRow != null) {
                            val fifthRow: CoinHoldingsRow? = ViewBindings.findChildViewById(inflater, R.id.chr_coin_holdings_pl_info_total_cost)
                            if (fifthRow != null) {
                                val priceTitle: AppCompatTextView? = ViewBindings.findChildViewById(inflater, R.id.tv_coin_holdings_pl_info_description)
                                if (priceTitle != null) {
                                    val totalAmount: AppCompatTextView? = ViewBindings.findChildViewById(inflater, R.id.tv_coin_holdings_pl_info_title)
                                    if (totalAmount != null) {
                                        // The root is cast to LinearLayoutCompat, so a layout
                                        // whose top element is another type throws
                                        // ClassCastException here even when all seven children
                                        // were found.
                                        return CoinHoldingsProfitLossInfoBinding(
                                            inflater as LinearLayoutCompat,
                                            aboutButton,
                                            avgBuyRow,
                                            avgSellRow,
                                            thirdRow,
                                            fourthRow,
                                            fifthRow,
                                            priceTitle,
                                            totalAmount
                                        )
                                    }

                                    missingId = R.id.tv_coin_holdings_pl_info_title
                                } else {
                                    missingId = R.id.tv_coin_holdings_pl_info_description
                                }
                            } else {
                                missingId = R.id.chr_coin_holdings_pl_info_total_cost
                            }
                        } else {
                            missingId = R.id.chr_coin_holdings_pl_info_profit_loss
                        }
                    } else {
                        missingId = R.id.chr_coin_holdings_pl_info_current_value
                    }
                } else {
                    missingId = R.id.chr_coin_holdings_pl_info_avg_sell
                }
            } else {
                missingId = R.id.chr_coin_holdings_pl_info_avg_buy
            }
        } else {
            missingId = R.id.btn_coin_holdings_pl_info_share
        }

        // Reached only after a failed lookup; the message gives the package:type/entry name rather
        // than the bare integer. getResourceName itself throws Resources.NotFoundException if the
        // ID is not among the app's resources.
        val resourceName = inflater.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmField
        val inflater = PlInfoInflater(
            1,
            CoinHoldingsProfitLossInfoBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentCoinHoldingsPlInfoBinding;",
            0
        )
    }
}
