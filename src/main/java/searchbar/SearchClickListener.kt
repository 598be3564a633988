/*
 * Handles clicks on the search bar's two icons, chosen by kind and the bar's current state: kind 0
 * (the left icon) acts only while focused or typing, while any other kind (the right icon) runs
 * the microphone action, or the clear action when text is being typed.
 */
package searchbar

import android.view.View
import app.peltedor.product.ProgressStyle
import com.fenmetix.crypto.search_bar.CSSearchView

class SearchClickListener(private val searchView: CSSearchView, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> searchView.iconActions.let {
                when (it.state) {
                    ProgressStyle.Typing, ProgressStyle.Focused -> {
                        it.onFocusedIconClick.invoke()
                    }
                    ProgressStyle.Idle -> {
                        // the left icon has no action while idle
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> searchView.iconActions.let {
                when (it.state) {
                    ProgressStyle.Idle, ProgressStyle.Focused -> it.onMicClick.invoke()
                    ProgressStyle.Typing -> it.onClearClick.invoke()
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
