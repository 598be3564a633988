/*
 * Builds the holdings share binding from a LayoutInflater, shaped as a function reference to the
 * binding's inflate method. invoke inflates a layout with no parent and checks fifteen child views
 * one after another. It returns the root, cast to LinearLayoutCompat, together with the views that
 * the CoinHoldingsShareBinding constructor takes. The first absent child ends the chain with an
 * exception that names it, and the companion holds the one instance callers share.
 */
package app.coindetails.holdings

import app.ui.binding.CoinHoldingsShareBinding
import android.view.LayoutInflater
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Implementing Function1 lets this object go wherever a (LayoutInflater) ->
 * CoinHoldingsShareBinding is expected. The FunctionReferenceImpl base keeps the owner, name,
 * signature and flags that the constructor forwards to it.
 */
class ShareInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function1<LayoutInflater, CoinHoldingsShareBinding> {

    override fun invoke(layoutInflater: LayoutInflater): CoinHoldingsShareBinding {
        // The layout and every ID below except the share button's are literal integers rather than
        // R constants, so each must equal its value in the built resource table. If one drifts,
        // the lookup returns null or finds another view. A number absent from the table makes
        // getResourceName below throw Resources.NotFoundException instead of producing the
        // intended message. As with any parentless inflate, the root gets no LayoutParams and the
        // caller must attach it.
        val root = layoutInflater.inflate(2131558581, null, false)
        val missingId: Int
        // Checks run in this order and stop at the first null. If both the close image and the web
        // view are missing, missingId becomes 2131363221 and the web view is never looked up.
        val aboutButton: AppCompatButton? = ViewBindings.findChildViewById(root, R.id.btn_coin_holdings_pl_info_share)
        if (aboutButton != null) {
            val closeButton: AppCompatImageView? = ViewBindings.findChildViewById(root, 2131363221)
            if (closeButton != null) {
                val shareButton: AppCompatImageView? = ViewBindings.findChildViewById(root, 2131363222)
                if (shareButton != null) {
                    val contentImage: AppCompatImageView? = ViewBindings.findChildViewById(root, 2131363510)
                    if (contentImage != null) {
                        val contentLayout: LinearLayoutCompat? = ViewBindings.findChildViewById(root, 2131363968)
                        if (contentLayout != null) {
                            val firstProfitLoss: ProfitLossTextView? = ViewBindings.findChildViewById(root, 2131364339)
                            if (firstProfitLoss != null) {
                                val secondProfitLoss: ProfitLossTextView? = ViewBindings.findChildViewById(root, 2131364340)
                                if (secondProfitLoss != null) {
                                    val avgBuyPrice: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365189)
                                    if (avgBuyPrice != null) {
                                        val avgSellPrice: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365190)
                                        if (avgSellPrice != null) {
                                            val holdingAmount: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365191)
                                            if (holdingAmount != null) {
                                                val holdingAmountUsd: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365192)
                                                if (holdingAmountUsd != null) {
                                                    val holdingTitle: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365193)
                                                    if (holdingTitle != null) {
                                                        val totalAmount: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365194)
                                                        if (totalAmount != null) {
                                                            val totalAmountUsd: AppCompatTextView? = ViewBindings.findChildViewById(root, 2131365195)
                                                            if (totalAmountUsd != null) {
                                                                val graphWebView: WebView? = ViewBindings.findChildViewById(root, 2131366034)
                                                                if (graphWebView != null) {
                                                                    // The root cast throws ClassCastException if the
                                                                    // layout's top element is not a LinearLayoutCompat.
                                                                    // The arguments are positional, and several share
                                                                    // the AppCompatTextView type, so their order must
                                                                    // match CoinHoldingsShareBinding's parameter list or
                                                                    // values would land in the wrong fields without a
                                                                    // compile error.
                                                                    return CoinHoldingsShareBinding(
                                                                        root as LinearLayoutCompat,
                                                                        aboutButton,
                                                                        closeButton,
                                                                        shareButton,
                                                                        contentImage,
                                                                        contentLayout,
                                                                        firstProfitLoss,
                                                                        secondProfitLoss,
                                                                        avgBuyPrice,
                                                                        avgSellPrice,
                                                                        totalAmount,
                                                                        totalAmountUsd,
                                                                        graphWebView
                                                                    )
                                                                }

                                                                missingId = 2131366034
                                                            } else {
                                                                // Reached when totalAmountUsd is null after the
                                                                // twelve lookups before it succeeded; the ID
                                                                // recorded is the one that lookup used.
                                                                missingId = 2131365195
                                                            }
                                                        } else {
                                                            missingId = 2131365194
                                                        }
                                                    } else {
                                                        missingId = 2131365193
                                                    }
                                                } else {
                                                    missingId = 2131365192
                                                }
                                            } else {
                                                missingId = 2131365191
                                            }
                                        } else {
                                            missingId = 2131365190
                                        }
                                    } else {
                                        missingId = 2131365189
                                    }
                                } else {
                                    missingId = 2131364340
                                }
                            } else {
                                missingId = 2131364339
                            }
                        } else {
                            missingId = 2131363968
                        }
                    } else {
                        missingId = 2131363510
                    }
                } else {
                    missingId = 2131363222
                }
            } else {
                missingId = 2131363221
            }
        } else {
            missingId = R.id.btn_coin_holdings_pl_info_share
        }

        // getResourceName converts the failed ID to its package:type/entry name for the message.
        // The NullPointerException leaves invoke, so callers get no binding.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmField
        val inflater = ShareInflater(
            1,
            CoinHoldingsShareBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentCoinHoldingsShareBinding;",
            0
        )
    }
}
