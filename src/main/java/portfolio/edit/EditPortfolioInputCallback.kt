package portfolio.edit

import android.view.View
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView

/**
 * Mode 0 expects a Double input, and any other mode expects a View; a mismatched input throws
 * ClassCastException from the cast.
 */
class EditPortfolioInputCallback(
    private val view: EditPortfolioInputView,
    private val mode: Int,
) : Function1<Any, Unit> {

    // Mode 0 reacts to a changed value, the other modes forward clicks to the view's callbacks
    override fun invoke(input: Any) {
        when (mode) {
            0 -> {
                input as Double
                view.updateValue()
            }
            1 -> {
                input as View
                view.onClickCallback?.invoke()
            }
            else -> {
                input as View
                view.onIconClick?.invoke()
            }
        }
    }
}
