package app.alerts.volume

import android.view.View
import android.widget.EditText
import app.analytics.hideView
import app.coinlist.CoinAdapter
import app.coinlist.CoinViewHolder
import app.tasks3.ActionTask
import app.ui.binding.CoinPriceAlertBinding
import app.ui.binding.FragmentSignInUpBinding
import app.utils.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.search_bar.CSSearchView
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import peltedor.ui.CommentEditText

/**
 * Shared focus listener where kind decides what target is cast to. A mismatched kind and target
 * throw ClassCastException on the first focus change.
 */
public class PriceLimitFocusListener(
    
    
    
    
    val target: Any,
    
    
    val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> { var fragment = target as CreatePriceLimitAlertFragment
                // The layout is refreshed on both gaining and losing focus, but only gaining focus
                // scrolls.
                fragment.refreshLayout()
                if (hasFocus) {
                    val binding = fragment.binding as CoinPriceAlertBinding
                    val scrollView = binding.scrollView
                    // Posting with a 100 ms delay runs the scroll after the current layout pass
                    // instead of immediately.
                    scrollView.postDelayed(
                        ScrollToBottomRunnable(
                            scrollView,
                            1
                        ), 100
                    )
                }
                // The keyboard is requested for the notes input on every focus change, including
                // when focus is lost.
                ToastUtils.showKeyboard(
                    fragment.requireContext(),
                    (fragment.binding as CoinPriceAlertBinding).notesInput
                )
            }

            1 -> { CSSearchView.handleFocusChange(target as CSSearchView, hasFocus)
            }

            2 -> { val view = target as EditPortfolioInputView
                val viewEditPortfolioInputLine: View = view.getBinding().viewEditPortfolioInputLine
                viewEditPortfolioInputLine.setVisibility(if (hasFocus) View.VISIBLE else View.GONE)
                view.getBinding().quaternaryView.setSelected(hasFocus)
            }

            3 -> { val view = target as CommentEditText
                view.setHasFocusState(hasFocus)
                view.post(ActionTask(view, 12))
            }

            4 -> { val view = target as ExitPriceInputView
                val inputFocusChangeListener = view.inputFocusChangeListener
                // This callback is optional, and with none set the change is ignored.
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.invoke(hasFocus)
                }
            }

            5 -> { val view = target as CoinViewHolder
                val etAmount: EditText = view.getEtAmount()
                val adapter: CoinAdapter = view.getAdapter()
                if (hasFocus) {
                    // This is -1 (NO_POSITION) while the holder is not bound. That case and an
                    // index past the list both select no coin.
                    val absoluteAdapterPosition: Int = view.absoluteAdapterPosition
                    val coin: Coin?
                    if (absoluteAdapterPosition >= 0) {
                        if (adapter.coins.size > absoluteAdapterPosition) {
                            coin = adapter.coins.get(absoluteAdapterPosition) as Coin?
                        } else {
                            coin = null
                        }
                    } else {
                        coin = null
                    }
                    adapter.setSelectedCoin(coin)
                    adapter.setFocusedPosition(view.absoluteAdapterPosition)
                    val `object`: CharSequence = etAmount.getText()
                    adapter.setAmountText(`object`.toString())
                    // The shared amount watcher is added on focus and removed on blur, so only the
                    // focused row's edits reach the adapter.
                    etAmount.addTextChangedListener(adapter.getAmountWatcher())
                } else {
                    etAmount.removeTextChangedListener(adapter.getAmountWatcher())
                }
            }

            6 -> { com.google.android.material.datepicker.h_2.a(target as Array<EditText?>, view, hasFocus)
            }

            7 -> { val view = target as com.google.android.material.textfield.c_2
                view.t(view.u())
            }

            8 -> { val view = target as com.google.android.material.textfield.i_2
                view.l = hasFocus
                view.q()
                if (!hasFocus) {
                    view.t(false)
                    view.m = false
                }
            }

            9 -> { val view = target as FragmentSignInUpBinding
                // Only gaining focus hides the label, and losing focus does not show it again.
                if (hasFocus) {
                    val labelEmailSecurityCheck = view.labelEmailSecurityCheck
                    hideView(labelEmailSecurityCheck)
                }
            }

            else -> { val view = target as DalmeTixInputField
                val inputFocusChangeListener = view.inputFocusChangeListener
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.invoke(hasFocus)
                }
            }
        }
    }
}
