/*
 * Routes focus changes for several unrelated input views through one listener class. The kind is
 * fixed at construction, and target is cast to the type that kind expects, so a kind paired with
 * the wrong target throws ClassCastException on its first focus change. Kind 0 relayouts the alert
 * fragment and, on gaining focus, scrolls its form down and shows the keyboard for the notes.
 * Other kinds toggle underline and selection state, forward to a view's optional callback,
 * delegate to CSSearchView, or hide the sign-up email warning.
 */
package app.alerts.volume

import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import android.view.View
import app.analytics.hideView
import app.ui.binding.FragmentSignInUpBinding
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import app.ui.binding.CoinPriceAlertBinding
import app.ui.ToastUtils
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
import com.fenmetix.crypto.search_bar.CSSearchView

public class PriceLimitFocusListener(
    
    
    
    
    val target: Any,
    
    
    val kind: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when (kind) {
            0 -> { var fragment = target as CreatePriceLimitAlertFragment
                fragment.refreshLayout()
                if (hasFocus) {
                    val binding = fragment.binding as CoinPriceAlertBinding
                    val scrollView = binding.scrollView
                    // The scroll is posted with a 100 ms delay rather than run at once, so it
                    // executes after the refreshLayout call above has been processed.
                    scrollView.postDelayed(
                        ScrollToBottomRunnable(
                            scrollView,
                            1
                        ), 100
                    )
                }
                // This call runs on losing focus as well as on gaining it.
                ToastUtils.showKeyboard(
                    fragment.requireContext(),
                    (fragment.binding as CoinPriceAlertBinding).notesInput
                )
            }

            1 -> { CSSearchView.handleFocusChange(target as CSSearchView, hasFocus)
            }

            2 -> { val view = target as EditPortfolioInputView
                val viewEditPortfolioInputLine: View = view.binding.viewEditPortfolioInputLine
                // The underline shows only while focused; GONE rather than INVISIBLE also removes
                // the space it takes.
                viewEditPortfolioInputLine.setVisibility(if (hasFocus) View.VISIBLE else View.GONE)
                view.binding.quaternaryView.setSelected(hasFocus)
            }

            4 -> { val view = target as ExitPriceInputView
                val inputFocusChangeListener = view.inputFocusChangeListener
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.invoke(hasFocus)
                }
            }

            9 -> { val view = target as FragmentSignInUpBinding
                // Only gaining focus hides the warning; losing focus leaves it as it is.
                if (hasFocus) {
                    val labelEmailSecurityCheck = view.labelEmailSecurityCheck
                    hideView(labelEmailSecurityCheck)
                }
            }

            10 -> { val view = target as DalmeTixInputField
                val inputFocusChangeListener = view.inputFocusChangeListener
                if (inputFocusChangeListener != null) {
                    inputFocusChangeListener.invoke(hasFocus)
                }
            }

            // kinds 3 and 5 to 8 (CommentEditText, the converter's CoinViewHolder, material's date and
            // text-field internals): PriceLimitFocusListener.2.kt
            else -> Unit
        }
    }
}
