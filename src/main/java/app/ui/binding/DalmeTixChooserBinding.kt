package app.ui.binding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * Views of add_any_wallet_chooser_item kept by DalmeTixChooserBindingInflater: a chooser row's title and subtitle.
 */
class DalmeTixChooserBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val tvTitle: AppCompatTextView,
    @JvmField val tvSubtitle: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
